package br.com.meltefen;

public final class R {

    private R() {
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903042;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903043;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903044;
        public static final int preloaded_fonts = 2130903045;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099715;
        public static final int gray = 2131099810;
        public static final int primary = 2131100438;
        public static final int purple_200 = 2131100447;
        public static final int purple_500 = 2131100448;
        public static final int purple_700 = 2131100449;
        public static final int secondary = 2131100452;
        public static final int teal_200 = 2131100463;
        public static final int teal_700 = 2131100464;
        public static final int white = 2131100467;

        private color() {
        }
    }

    public static final class drawable {
        public static final int adgate = 2131230850;
        public static final int adjoe = 2131230851;
        public static final int adscend = 2131230861;
        public static final int ayet = 2131230995;
        public static final int bitlabs = 2131230996;
        public static final int camada1 = 2131231005;
        public static final int camada2 = 2131231006;
        public static final int circle = 2131231007;
        public static final int cpx = 2131231027;
        public static final int cursor_color = 2131231028;
        public static final int dialog_bg = 2131231034;
        public static final int freefire2 = 2131231035;
        public static final int ic_arrow = 2131231038;
        public static final int ic_arrow2 = 2131231039;
        public static final int ic_convide = 2131231043;
        public static final int ic_ganhar = 2131231044;
        public static final int ic_launcher_background = 2131231046;
        public static final int ic_launcher_foreground = 2131231047;
        public static final int ic_menu = 2131231051;
        public static final int ic_resgatar = 2131231056;
        public static final int ic_roleta = 2131231057;
        public static final int ic_star = 2131231059;
        public static final int ic_video = 2131231060;
        public static final int logo = 2131231061;
        public static final int lootably = 2131231062;
        public static final int notik = 2131231134;
        public static final int okspin = 2131231135;
        public static final int paypal = 2131231136;
        public static final int pix = 2131231137;
        public static final int promo = 2131231138;
        public static final int pushicon = 2131231139;
        public static final int toro = 2131231144;

        private drawable() {
        }
    }

    public static final class font {
        public static final int poppins = 2131296256;
        public static final int poppins_bold = 2131296257;
        public static final int poppins_medium = 2131296258;
        public static final int poppins_semibold = 2131296259;

        private font() {
        }
    }

    public static final class id {
        public static final int adView = 2131361863;
        public static final int bar = 2131361963;
        public static final int borda_roleta = 2131361970;
        public static final int btn_back = 2131361981;
        public static final int btn_cancel = 2131361982;
        public static final int btn_okay = 2131361983;
        public static final int buttonAvaliar = 2131361984;
        public static final int buttonGirar = 2131361985;
        public static final int buttonLogin = 2131361986;
        public static final int chaveValor = 2131362000;
        public static final int imageView = 2131362126;
        public static final int imageView2 = 2131362127;
        public static final int imageView3 = 2131362128;
        public static final int imageView4 = 2131362129;
        public static final int imageView5 = 2131362130;
        public static final int imageView6 = 2131362131;
        public static final int imageView7 = 2131362132;
        public static final int imageViewExtrato = 2131362133;
        public static final int imageViewMenu = 2131362134;
        public static final int info = 2131362139;
        public static final int progressBar = 2131362276;
        public static final int progressBar3 = 2131362277;
        public static final int recyclerView = 2131362284;
        public static final int recyclerView2 = 2131362285;
        public static final int roleta = 2131362297;
        public static final int solicitarResgate = 2131362356;
        public static final int textField = 2131362401;
        public static final int textInputLayout = 2131362402;
        public static final int textView = 2131362407;
        public static final int textView10 = 2131362408;
        public static final int textView2 = 2131362409;
        public static final int textView3 = 2131362410;
        public static final int textView4 = 2131362411;
        public static final int textView5 = 2131362412;
        public static final int textView6 = 2131362413;
        public static final int textView66 = 2131362414;
        public static final int textView7 = 2131362415;
        public static final int textView8 = 2131362416;
        public static final int textView9 = 2131362417;
        public static final int textViewMenu = 2131362418;
        public static final int textViewMenu2 = 2131362419;
        public static final int textViewProduto = 2131362420;
        public static final int textViewTermos = 2131362421;
        public static final int tipoChave = 2131362433;
        public static final int view = 2131362459;
        public static final int view2 = 2131362460;
        public static final int view3 = 2131362461;
        public static final int view4 = 2131362462;
        public static final int view5 = 2131362463;
        public static final int view6 = 2131362464;
        public static final int voltarBtn = 2131362473;
        public static final int webview = 2131362475;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_avaliar = 2131558428;
        public static final int activity_codigo = 2131558429;
        public static final int activity_deep_link = 2131558430;
        public static final int activity_extrato = 2131558431;
        public static final int activity_login = 2131558432;
        public static final int activity_main = 2131558433;
        public static final int activity_promo = 2131558434;
        public static final int activity_resgates = 2131558435;
        public static final int activity_roleta = 2131558436;
        public static final int activity_sacar = 2131558437;
        public static final int activity_videos = 2131558438;
        public static final int drop_down = 2131558482;
        public static final int item_extrato = 2131558483;
        public static final int item_loading = 2131558484;
        public static final int item_menu = 2131558485;
        public static final int item_menu_invis = 2131558486;
        public static final int item_menu_list = 2131558487;
        public static final int item_menu_list_email = 2131558488;
        public static final int item_promo = 2131558489;
        public static final int item_promo2 = 2131558490;
        public static final int item_texto = 2131558491;
        public static final int item_texto2 = 2131558492;
        public static final int item_texto_sacar = 2131558493;
        public static final int popup = 2131558570;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_foreground = 2131755009;
        public static final int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951756;
        public static final int applovin_banner = 2131951760;
        public static final int applovin_interstitial = 2131951785;
        public static final int applovin_reward = 2131951791;
        public static final int code_coins = 2131951804;
        public static final int default_web_client_id = 2131951823;
        public static final int gcm_defaultSenderId = 2131951868;
        public static final int google_api_key = 2131951869;
        public static final int google_app_id = 2131951870;
        public static final int google_crash_reporting_api_key = 2131951871;
        public static final int google_storage_bucket = 2131951872;
        public static final int login_terms_btn_agree = 2131951876;
        public static final int login_terms_btn_cancel = 2131951877;
        public static final int login_terms_desc = 2131951878;
        public static final int login_terms_title = 2131951879;
        public static final int project_id = 2131951985;
        public static final int url = 2131951994;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_MELTEFEN = 2132017729;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132148224;
        public static final int data_extraction_rules = 2132148225;

        private xml() {
        }
    }
}

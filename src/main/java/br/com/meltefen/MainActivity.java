/*
 * Main screen of a points-reward app: it signs nothing in itself but reads the current Firebase
 * user, listens to that user's Firestore document and rebuilds a grid menu from the fields it
 * receives. Each snapshot copies the user fields into static variables, updates the balance label,
 * unlocks the bottom navigation and returns to the earning tab. The four navigation buttons each
 * clear the shared menu list, refill it and call setAdapter with a column count. Ad and offer SDKs
 * are started from onCreate, and a pending dynamic link may redeem a referral code through an HTTP
 * call. Other classes read the cached user data through the static getters at the end.
 */
package br.com.meltefen;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.ayetstudios.publishersdk.AyetSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.AdjoeInitialisationListener;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Only one screen is active at a time, but the user data lives in static fields, so it outlives
 * this instance and is shared with any class that calls the getters.
 */
public class MainActivity extends AppCompatActivity {

    private FirebaseFirestore db;
    private FirebaseAuth firebaseAuth;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView txtPontos;
    private MaxAdView adView;
    /**
     * Stays false until the first user snapshot arrives; every navigation click handler checks it,
     * so taps before then do nothing.
     */
    private boolean loadUser;
    /**
     * Handle for the Firestore snapshot listener; kept so onDestroy can detach it.
     */
    private ListenerRegistration userListener;
    public View linhaResgatar;
    public View linhaConvide;
    public View linhaGanhar;
    public View linhaMenu;
    public ImageView ganhar;
    public ImageView convide;
    public ImageView resgatar;
    public ImageView menuu;
    /**
     * Single list reused by every tab: each set* method clears it, refills it and then hands it to
     * a new adapter in setAdapter.
     */
    private ArrayList<MenuLista> menu;
    /**
     * Notification id for launchPush, starting at 1 for each new activity instance and raised
     * after every posted notification.
     */
    private int idNotificacao = 1;
    public TextView titulo;
    public TextView ganharTxt;
    public TextView convideTxt;
    public TextView resgatarTxt;
    public TextView menuTxt;

    /**
     * Copies of the user document's fields, written by the snapshot listener (uid, email and
     * Firebase user come from FirebaseAuth in onCreate). Until the first snapshot they hold Java
     * defaults: null for strings, false for booleans, 0 for longs.
     */
    private static String USER_CODE;
    private static String USER_PIX;
    private static String USER_PHOTO;
    private static String USER_GAID;
    private static String USER_UID;
    private static boolean USER_WITHDRAW;
    private static boolean USER_REFERRAL;
    private static boolean USER_PERMISSION;
    private static boolean USER_BONUS;
    private static boolean USER_RATED;
    private static FirebaseUser USER_FIREBASE;
    private static long USER_COINS;
    private static String USER_EMAIL;
    private static long USER_REFERRALS;
    private static long USER_REFERRALS_VALID;
    private static long USER_REFERRALS_EARNINGS;

    /**
     * One HTTP client shared by all referral requests made from checkDeepLink.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * The order of the setup steps matters: views are bound before setCarregando writes the title,
     * the menu list exists before it is cleared, and USER_UID is read before the listener, Adjoe
     * and Ayet setup all use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adView = findViewById(R.id.adView);

        // Reset before the background lookup below, so a value left in the static field by an
        // earlier instance is not returned while the new lookup runs.
        USER_GAID = "";
        this.loadUser = false;

        // Notification channels exist only from Android 8.0 on; the id "MELTEFEN" must match the
        // channel id used by the builder in launchPush, or those notifications are not shown
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "MELTEFEN";
            String description = "MELTEFEN";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("MELTEFEN", name, importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }

        loadElements();
        menu = new ArrayList<>();
        // Shows the single loading entry until the first user snapshot replaces it.
        setCarregando();

        this.firebaseAuth = FirebaseAuth.getInstance();
        this.db = FirebaseFirestore.getInstance();
        // Requires a signed-in user: getCurrentUser returns null when nobody is signed in, and the
        // getUid call on the next line would then throw.
        USER_FIREBASE = firebaseAuth.getCurrentUser();
        USER_UID = USER_FIREBASE.getUid();
        USER_EMAIL = USER_FIREBASE.getEmail();

        // Registers the Firestore listener; everything user-specific on screen is filled in from
        // its callbacks, not here.
        listenToUser();

        loadAdjoe();

        // Guarded so a second MainActivity in the same process does not initialise the Ayet SDK
        // again; the user id given is the Firebase uid.
        if(!AyetSdk.isInitialized())
            AyetSdk.init(getApplication(), USER_UID, null);

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // The banner is requested once SDK initialisation completes and also right away on the
        // next line, so a request is made whichever finishes first.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration)
            {
                adView.loadAd();
            }
        } );
        adView.loadAd();

        // Read the advertising id off the main thread; kept empty when ad tracking is limited
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        // The advertising id is only read when Google Play services reports SUCCESS; otherwise
        // USER_GAID keeps the value set at the start of onCreate.
        if(googleApi.isGooglePlayServicesAvailable(MainActivity.this) == ConnectionResult.SUCCESS) {
            new Thread(() -> {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    // Any exception from the lookup is swallowed, leaving USER_GAID unchanged.
                    if(adInfo.isLimitAdTrackingEnabled() == false) {
                        USER_GAID = adInfo.getId();
                    }
                } catch(Exception ignored) {}
            }).start();
        }
    }
    /**
     * Detaching the snapshot listener stops Firestore from calling back into this activity's views
     * after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userListener != null)
            userListener.remove();
    }

    /**
     * Starts the Adjoe SDK with the Firebase uid as its user id; success and failure are only
     * logged, and nothing else waits on the result.
     */
    private void loadAdjoe()
    {
        Adjoe.init(this, "YOUR_ADJOE_SDK_HASH", new Adjoe.Options().setUserId(USER_UID),
                new AdjoeInitialisationListener() {
                    @Override
                    public void onInitialisationFinished() {
                        Log.d("APP_TAG", "the adjoe SDK was initialized successfully");
                    }

                    @Override
                    public void onInitialisationError(Exception exception) {
                        Log.d("APP_TAG", "an error occurred while initializing the adjoe SDK. = " + exception.getMessage());
                    }
                });
    }
    /**
     * Posts a notification on the "MELTEFEN" channel stating the gained amount. Without
     * POST_NOTIFICATIONS granted it builds the notification but returns before posting, and the id
     * counter is not advanced.
     */
    private void launchPush(long valor)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MELTEFEN");
        builder.setContentTitle("MELTEFEN");
        builder.setContentText("Você ganhou " + valor + " diamantes");
        builder.setSmallIcon(R.drawable.pushicon);
        builder.setAutoCancel(true);

        NotificationManagerCompat notification = NotificationManagerCompat.from(this);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Each posted notification gets a new id, so a later gain shows alongside earlier ones
        // instead of replacing them.
        notification.notify(idNotificacao, builder.build());
        idNotificacao++;

    }

    /**
     * Listens to users/<uid>. The callback fires once with the current document and again on every
     * change, and it is the only place the static user fields are refreshed. The try/catch only
     * covers registering the listener; exceptions inside onEvent happen later, on the callback,
     * and are not caught here.
     */
    private void listenToUser()
    {
        try{
            DocumentReference docRef = this.db.collection("users").document(USER_UID);
            userListener = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    // On a listener error, and when the document is missing, the screen goes back
                    // to the loading entry; loadUser is not reset, so the navigation stays enabled
                    // if it already was.
                    if (e != null) {
                        setCarregando();
                        return;
                    }

                    if (snapshot != null && snapshot.exists()) {
                        // Notify when the balance grew by more than 20 since the last snapshot
                        if(USER_COINS > 10)
                        {
                            // Runs only when the previous balance is above 10, so the first
                            // snapshot after process start (USER_COINS still 0) never posts a
                            // notification. Example: previous 100, new 150 gives ganho = 50 and a
                            // push; new 115 gives 15 and none. A drop gives a negative value and
                            // is never notified.
                            long old = USER_COINS;
                            long novo = (long) snapshot.getData().get("coins");
                            long ganho = novo - old;
                            if(ganho > 20)
                            {
                                launchPush(ganho);
                            }
                        }
                        // Each numeric field must be stored as an integer and each flag as a
                        // boolean: Firestore returns Long and Boolean, which these casts unbox, so
                        // a missing field or another type throws inside the callback.
                        USER_COINS = (long) snapshot.getData().get("coins");
                        USER_REFERRALS = (long) snapshot.getData().get("referrals");
                        USER_REFERRALS_EARNINGS = (long) snapshot.getData().get("referrals_earnings");
                        USER_WITHDRAW = (boolean) snapshot.getData().get("withdraw");
                        USER_BONUS = (boolean) snapshot.getData().get("bonus");
                        // Concatenating with "" turns a missing field into the text "null" rather
                        // than a null reference.
                        USER_PIX = snapshot.getData().get("pix") + "";
                        USER_CODE = snapshot.getData().get("code") + "";
                        USER_PHOTO = snapshot.getData().get("img") + "";
                        USER_REFERRAL = (boolean) snapshot.getData().get("referral");
                        USER_REFERRALS_VALID = (long) snapshot.getData().get("valid_referrals");
                        USER_RATED = (boolean) snapshot.getData().get("rated");
                        USER_PERMISSION = (boolean) snapshot.getData().get("permissions");

                        // The balance label shows the value from this snapshot; the comparison
                        // above has already used the previous value.
                        txtPontos.setText(USER_COINS + "");

                        // From here on the bottom navigation reacts to taps.
                        loadUser = true;
                        // Every snapshot, including one caused only by a balance change, rebuilds
                        // and switches to the earning tab, whichever tab was open.
                        setGanhar();

                        // While the document does not mark the user as referred, each snapshot
                        // checks the launch intent for a referral link again.
                        if(!isUserReferral())
                            checkDeepLink();
                    } else
                        setCarregando();
                }
            });
        }catch (Exception e){
            Log.d("APP_TAG", e.getMessage());
        }

    }
    /**
     * Loading state: one entry whose last argument is 6 in a single column, with the title set to
     * the loading text.
     */
    private void setCarregando()
    {
        titulo.setText("Carregando...");
        menu.clear();
        menu.add(new MenuLista(0, "", "", 1,  6));
        setAdapter(1);
    }

    /**
     * Referral tab in a single column. The code, invite count and earnings are read from the
     * static fields when the tab is built, and this method is only reached from a tap, so they
     * show the values current at that moment.
     */
    private void setConvide()
    {
        titulo.setText("Convide e ganhe");
        btnSelect(linhaConvide, convide, convideTxt);
        menu.clear();
        menu.add(new MenuLista(0, "Ganhe 20% de comissão sobre os ganhos dos seus convidados. Seu convidado recebe 300 diamantes ao inserir seu código ou cadastrar pelo link.", "0", 0, 5));
        menu.add(new MenuLista(0, "Seu código: " + USER_CODE, "0", 0, 3));
        menu.add(new MenuLista(0, "Convidados: " + USER_REFERRALS, "0", 0, 3));
        menu.add(new MenuLista(0, "Ganhos: " + USER_REFERRALS_EARNINGS, "0", 0, 3));
        menu.add(new MenuLista(0, "Compartilhar", "0", 0, 3));
        menu.add(new MenuLista(R.drawable.promo, "Promo", "0", 0, 8));
        setAdapter(1);
    }

    /**
     * Resolves a dynamic link from the intent that started this activity; the result is null when
     * the intent carries none, and then nothing happens. With a link, its "code" query parameter
     * and this user's uid are sent to the app's backend, and a Toast is shown only when the reply
     * body is exactly "1". Network failures, other replies and exceptions are all ignored
     * silently.
     */
    private void checkDeepLink()
    {
        try{
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            if(pendingDynamicLinkData != null)
                            {
                                Uri deeplink = pendingDynamicLinkData.getLink();
                                String code = deeplink.getQueryParameter("code");

                                // The application context is only used for string resources; the
                                // Toast needs the activity, captured here for the background
                                // callback.
                                Context mainCtx = getApplicationContext();
                                final Activity activity = MainActivity.this;
                                // Redeem the referral code carried by the dynamic link
                                String url = mainCtx.getString(R.string.url) + "/app/api/referral/" + Uri.encode(code) + "/" + USER_UID;
                                Request request = new Request.Builder().url(url).build();

                                // OkHttp runs this callback on a background thread, so the Toast
                                // is posted back to the UI thread with runOnUiThread.
                                client.newCall(request).enqueue(new Callback() {
                                    @Override public void onFailure(Request request, final IOException e) {}

                                    @Override public void onResponse(Response response) throws IOException {
                                        if (response.isSuccessful()) {
                                            try {
                                                String resultado = response.body().string();
                                                // Any other successful body, for example "0",
                                                // produces no message to the user.
                                                if (resultado.equals("1")) {

                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override public void run() {
                                                            Toast.makeText(activity, "Código resgatado. Você ganhou " + mainCtx.getString(R.string.code_coins), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });


                                                }

                                            } catch (Exception e) {}
                                        } else
                                            response.body().close();
                                    }
                                });

                            }
                        }
                    });
        }catch (Exception e){
            // ignore
        }
    }

    /**
     * Reward catalogue shown in four columns. The grid fills row by row, so each row of four icon
     * entries is followed by a row of four caption entries in the same order, which puts every
     * caption under its icon. Each icon entry's fourth argument holds the same number as its
     * caption's third argument, for example 7120 on the first icon and "7120" on its caption.
     */
    private void setResgatar()
    {
        titulo.setText("Resgate seu prêmio");
        btnSelect(linhaResgatar, resgatar, resgatarTxt);
        menu.clear();

        menu.add(new MenuLista(R.drawable.pix, "R$5 no PIX", "0", 7120, 0));
        menu.add(new MenuLista(R.drawable.pix, "R$10 no PIX", "0", 14000, 0));
        menu.add(new MenuLista(R.drawable.pix, "R$15 no PIX", "0", 21000, 0));
        menu.add(new MenuLista(R.drawable.pix, "R$20 no PIX", "0", 28000, 0));

        menu.add(new MenuLista(0, "R$5 no PIX", "7120", 0, 2));
        menu.add(new MenuLista(0, "R$10 no PIX", "14000", 0, 2));
        menu.add(new MenuLista(0, "R$15 no PIX", "21000", 0, 2));
        menu.add(new MenuLista(0, "R$20 no PIX", "28000", 0, 2));

        // The second block again has four icons (two of one kind, two of another) followed by
        // their four captions in the same order, keeping the columns aligned.
        menu.add(new MenuLista(R.drawable.paypal, "R$5 Paypal", "0", 7120, 0));
        menu.add(new MenuLista(R.drawable.paypal, "R$10 Paypal", "0", 14000, 0));

        menu.add(new MenuLista(R.drawable.freefire2, "120 dimas", "0", 6000, 0));
        menu.add(new MenuLista(R.drawable.freefire2, "372 dimas", "0", 20000, 0));

        menu.add(new MenuLista(0, "R$5 Paypal", "7120", 0, 2));
        menu.add(new MenuLista(0, "R$10 Paypal", "14000", 0, 2));

        menu.add(new MenuLista(0, "120 dimas", "6000", 0, 2));
        menu.add(new MenuLista(0, "372 dimas", "20000", 0, 2));

        // Extra item for users whose bonus flag is false: one icon plus three "ITEM TOP" fillers
        // (last argument 4) complete a row of four, so its caption starts the next row in the
        // first column, under the icon.
        if(!USER_BONUS)
        {
            menu.add(new MenuLista(R.drawable.pix, "R$0,10 no PIX", "0", 1, 0));
            menu.add(new MenuLista(0, "ITEM TOP", "0", 0, 4));
            menu.add(new MenuLista(0, "ITEM TOP", "0", 0, 4));
            menu.add(new MenuLista(0, "ITEM TOP", "0", 0, 4));
            menu.add(new MenuLista(0, "R$0,10 no PIX", "GRÁTIS", 0, 2));
        }

        // Four columns: the grid layout of all the entries above depends on this number.
        setAdapter(4);
    }
    /**
     * Account menu in one column; the invite-code entry appears only while the user is not marked
     * as referred, and the last entry, with last argument 9, shows the signed-in email.
     */
    private void setMenu()
    {
        titulo.setText("Menu");
        btnSelect(linhaMenu, menuu, menuTxt);
        menu.clear();
        if(!isUserReferral())
            menu.add(new MenuLista(0, "Código de convite", "0", 0, 3));
        menu.add(new MenuLista(0, "Extrato", "0", 0, 3));
        menu.add(new MenuLista(0, "Histórico de resgates", "0", 0, 3));
        menu.add(new MenuLista(0, "Suporte", "0", 0, 3));
        menu.add(new MenuLista(0, "Política de privacidade", "0", 0, 3));
        menu.add(new MenuLista(0, "Excluir conta", "0", 0, 3));
        menu.add(new MenuLista(0, "Sair", "0", 0, 3));
        menu.add(new MenuLista(0, USER_EMAIL + "", "0", 0, 9));
        setAdapter(1);
    }
    /**
     * Earning tab in four columns. With the permissions flag set it shows three blocks of four
     * icons, each followed by four captions; without it only two sources are offered. The captions
     * do not always repeat the icon text, for example the first icon "Adjoe" is captioned "Jogos".
     */
    private void setGanhar()
    {
        titulo.setText("Ganhar diamantes");
        btnSelect(linhaGanhar, ganhar, ganharTxt);
        menu.clear();

        if(USER_PERMISSION)
        {
            menu.add(new MenuLista(R.drawable.adjoe, "Adjoe", "0", 0, 0));
            menu.add(new MenuLista(R.drawable.ic_roleta, "Roleta", "0", 0, 0));
            menu.add(new MenuLista(R.drawable.ic_video, "Vídeos", "0", 0, 0));
            menu.add(new MenuLista(R.drawable.ayet, "Ayet", "0", 0, 0));

            menu.add(new MenuLista(0, "Jogos", "0", 0, 1));
            menu.add(new MenuLista(0, "Roleta", "0", 0, 1));
            menu.add(new MenuLista(0, "Vídeos", "0", 0, 1));
            menu.add(new MenuLista(0, "Ayet", "0", 0, 1));

            menu.add(new MenuLista(R.drawable.adgate, "Adgate", "0", 0, 0));
            menu.add(new MenuLista(R.drawable.toro, "Toro", "0", 0, 0));
            menu.add(new MenuLista(R.drawable.adscend, "Adscend", "0", 0, 0));
            menu.add(new MenuLista(R.drawable.cpx, "Cpx", "0", 0, 0));

            menu.add(new MenuLista(0, "AdGate", "0", 0, 1));
            menu.add(new MenuLista(0, "OfferToro", "0", 0, 1));
            menu.add(new MenuLista(0, "Adscend", "0", 0, 1));
            menu.add(new MenuLista(0, "CPX", "0", 0, 1));

            menu.add(new MenuLista(R.drawable.lootably, "Lootably", "0", 0, 0));
            menu.add(new MenuLista(R.drawable.bitlabs, "Bitlabs", "0", 0, 0));
            menu.add(new MenuLista(R.drawable.notik, "Notik", "0", 0, 0));
            menu.add(new MenuLista(R.drawable.okspin, "OkSpin", "0", 0, 0));

            menu.add(new MenuLista(0, "Lootably", "0", 0, 1));
            menu.add(new MenuLista(0, "Bitlabs", "0", 0, 1));
            menu.add(new MenuLista(0, "Notik", "0", 0, 1));
            menu.add(new MenuLista(0, "OkSpin", "0", 0, 1));

            // Icon plus three fillers make a full row of four, so the caption "Avalie e ganhe"
            // opens the next row, under the star.
            if(!USER_RATED)
            {
                menu.add(new MenuLista(R.drawable.ic_star, "AVALIAR", "0", 0, 0));
                menu.add(new MenuLista(0, "ITEM TOP", "0", 0, 4));
                menu.add(new MenuLista(0, "ITEM TOP", "0", 0, 4));
                menu.add(new MenuLista(0, "ITEM TOP", "0", 0, 4));
                menu.add(new MenuLista(0, "Avalie e ganhe", "0", 0, 1));
            }
        }
        else
        {
            // Two icons plus two fillers complete a row of four, and the two captions then land in
            // columns one and two, under their icons.
            menu.add(new MenuLista(R.drawable.ic_roleta, "Roleta", "0", 0, 0));
            menu.add(new MenuLista(R.drawable.ic_video, "Vídeos", "0", 0, 0));
            menu.add(new MenuLista(0, "ITEM TOP", "0", 0, 4));
            menu.add(new MenuLista(0, "ITEM TOP", "0", 0, 4));
            menu.add(new MenuLista(0, "Roleta", "0", 0, 1));
            menu.add(new MenuLista(0, "Vídeos", "0", 0, 1));
        }

        // Same four-column grid as the catalogue, so each caption lines up under the icon four
        // entries before it.
        setAdapter(4);
    }
    /**
     * Greys all four navigation icons and labels and hides all four underline views.
     */
    private void btnUnselect()
    {
        ganhar.setImageTintList(ColorStateList.valueOf(Color.parseColor("#808080")));
        convide.setImageTintList(ColorStateList.valueOf(Color.parseColor("#808080")));
        resgatar.setImageTintList(ColorStateList.valueOf(Color.parseColor("#808080")));
        menuu.setImageTintList(ColorStateList.valueOf(Color.parseColor("#808080")));
        ganharTxt.setTextColor(Color.parseColor("#808080"));
        convideTxt.setTextColor(Color.parseColor("#808080"));
        resgatarTxt.setTextColor(Color.parseColor("#808080"));
        menuTxt.setTextColor(Color.parseColor("#808080"));

        linhaResgatar.setVisibility(View.INVISIBLE);
        linhaConvide.setVisibility(View.INVISIBLE);
        linhaGanhar.setVisibility(View.INVISIBLE);
        linhaMenu.setVisibility(View.INVISIBLE);
    }
    /**
     * Resets all four tabs first, then colours the chosen icon and label and shows its underline;
     * calling btnUnselect last would undo the highlight.
     */
    private void btnSelect(View line, ImageView img, TextView txt)
    {
        btnUnselect();
        img.setImageTintList(ColorStateList.valueOf(Color.parseColor("#3333CC")));
        txt.setTextColor(Color.parseColor("#3333CC"));
        line.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the views used by the other methods and must run before anything writes to them. Both
     * the icon and the label of each tab open the same screen, and every handler checks loadUser
     * first.
     */
    private void loadElements() {
        this.txtPontos = findViewById(R.id.textView6);
        this.titulo = findViewById(R.id.textView9);

        this.linhaResgatar = findViewById(R.id.view);
        this.linhaConvide = findViewById(R.id.view2);
        this.linhaGanhar = findViewById(R.id.view3);
        this.linhaMenu = findViewById(R.id.view4);

        this.ganhar = findViewById(R.id.imageView);
        this.convide = findViewById(R.id.imageView2);
        this.resgatar = findViewById(R.id.imageView3);
        this.menuu = findViewById(R.id.imageView4);

        this.ganharTxt = findViewById(R.id.textView);
        this.convideTxt = findViewById(R.id.textView2);
        this.resgatarTxt = findViewById(R.id.textView3);
        this.menuTxt = findViewById(R.id.textView4);

        this.ganhar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(loadUser) setGanhar();
            }
        });
        this.convide.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(loadUser) setConvide();
            }
        });
        this.resgatar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(loadUser) setResgatar();
            }
        });
        this.menuu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(loadUser) setMenu();
            }
        });

        this.ganharTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(loadUser) setGanhar();
            }
        });
        this.convideTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(loadUser) setConvide();
            }
        });
        this.resgatarTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(loadUser) setResgatar();
            }
        });
        this.menuTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(loadUser) setMenu();
            }
        });

    }
    /**
     * Builds a new layout manager and a new adapter over the shared menu list on every call; col
     * is the grid's span count, 1 for lists and 4 for the tile screens. Callers must fill menu
     * before calling.
     */
    public void setAdapter(int col) {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this,col, RecyclerView.VERTICAL,false);
        mAdapter = new MenuAdapter(menu);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Static getters expose the cached user state to other classes; they return whatever the
     * latest snapshot wrote, or the defaults above before the first snapshot arrives.
     */
    public static String getUserUid() {
        return USER_UID;
    }
    public static String getUserCode() {
        return USER_CODE;
    }
    public static long getUserReferrals() {
        return USER_REFERRALS;
    }
    public static long getUserReferralsValid() {
        return USER_REFERRALS_VALID;
    }
    public static long getUserCoins() {
        return USER_COINS;
    }
    public static boolean getUserWithdraw() {
        return USER_WITHDRAW;
    }
    public static boolean getUserPermission() {
        return USER_PERMISSION;
    }
    public static long getUserReferralsEarnings() {
        return USER_REFERRALS_EARNINGS;
    }
    public static boolean isUserReferral() {
        return USER_REFERRAL;
    }
    public static boolean getUserBonus() {
        return USER_BONUS;
    }
    public static FirebaseUser getUserFirebase() {
        return USER_FIREBASE;
    }
    public static String getUserEmail() {
        return USER_EMAIL;
    }
    public static String getUserPix() {
        return USER_PIX;
    }
    public static String getUserPhoto() {
        return USER_PHOTO;
    }
    /**
     * Set from a background thread in onCreate, so a call made soon after the activity starts may
     * still see the value from before the lookup finished.
     */
    public static String getUserGaid() {
        return USER_GAID;
    }

}

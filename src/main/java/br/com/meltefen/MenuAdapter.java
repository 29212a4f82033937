/*
 * Shows a RecyclerView menu built from MenuLista rows, picking each row's layout from its display
 * value and filling image, title and description. One click listener per row checks the row title
 * and then opens an activity, an offerwall page, a share link, an email draft, sign-out, account
 * deletion, or for a row with a positive cost a redemption dialog. Each bind also creates and
 * loads a MAX interstitial in the interstitialAd field, and several click paths call verificaAd,
 * which may show it. The three popup builders share the dialog field, and each call replaces it.
 */
package br.com.meltefen;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.ayetstudios.publishersdk.AyetSdk;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoeNotInitializedException;

import java.util.ArrayList;
import java.util.Random;

/**
 * Registers itself as listener of its own interstitial, but every MaxAdListener callback below is
 * empty, so whether an ad appears depends only on verificaAd checking isReady at click time.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.menuViewHolder> implements MaxAdListener {

    /**
     * Stored as passed in, not copied, so the caller's list and this adapter see the same rows;
     * changes reach the screen only after the caller notifies the adapter.
     */
    private ArrayList<MenuLista> menuLista;
    private int retryAttempt;

    /**
     * Holds the most recently built popup; each button handler dismisses whatever dialog this
     * field holds when the button is clicked, not necessarily the one that created the handler.
     */
    private Dialog dialog;

    String selectedItem;

    /**
     * Replaced by a fresh instance on every onBindViewHolder call; verificaAd shows whichever
     * instance is current.
     */
    private MaxInterstitialAd interstitialAd;
    private static final String TAG = "APP_TAG";

    /**
     * Redeemable reward titles. A row title must equal an entry exactly for the confirm dialog to
     * open, and the entry's position is sent to SacarActivity as "indice", so reordering entries
     * changes the index sent for a given title.
     */
    private String[] produtos = new String[]{"R$5 no PIX", "R$10 no PIX", "R$15 no PIX", "R$20 no PIX", "R$5 Paypal", "R$10 Paypal", "120 dimas", "372 dimas", "R$0,10 no PIX"};

    public MenuAdapter(ArrayList<MenuLista> menuLista) {

        this.menuLista = menuLista;

    }

    /**
     * Uses the row's display value directly as the view type, clamping negatives to 0 so they get
     * the item_menu layout; for example display -3 becomes type 0.
     */
    @Override
    public int getItemViewType(int position) {


        int display = menuLista.get(position).getDisplay();
        if (display < 0) {
            display = 0;

        }
        return display;

    }

    @Override
    public int getItemCount() {
        return menuLista.size();
    }

    /**
     * View types 0 to 9 each map to their own layout; any other type, such as 12, falls through to
     * the default item_menu layout. All layouts share menuViewHolder, so each is bound through the
     * same three view ids.
     */
    @NonNull
    @Override
    public menuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_texto, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_texto_sacar, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_list, parent, false);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_invis, parent, false);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_texto2, parent, false);
                break;
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                break;
            case 7:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_extrato, parent, false);
                break;
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo2, parent, false);
                break;
            case 9:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_list_email, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);

        }


        return new menuViewHolder(view);

    }

    /**
     * Binds one row in three steps: reload the interstitial, install a click listener that
     * branches on the row title and cost, then fill the image, description and title.
     */
    @Override
    public void onBindViewHolder(@NonNull menuViewHolder holder, int position) {
        try {
            // The holder's context is cast to Activity for the MAX constructor; if the cast,
            // construction or load throws, the exception is swallowed and the field keeps its
            // previous value, possibly null.
            interstitialAd = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID", (Activity) holder.titulo.getContext());
            interstitialAd.setListener(this);
            interstitialAd.loadAd();
        } catch (Exception e) {

        }

        // custo is the row's cost in diamonds. A value above 0 marks the row as a redeemable
        // reward.
        final MenuLista atual = menuLista.get(position);
        // Captured at bind time so the listener acts on this row's values; when the holder is
        // rebound for another position, a new listener with the new values replaces this one.
        int custo = atual.getCusto();
        String menuTitulo = atual.getTitulo();


        // The title checks are separate ifs rather than else-ifs, so every check runs on each
        // click, and a row can match a title branch as well as the custo branch below. A null
        // title would throw at the first equals.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Intent intent = null;
                Context context = view.getContext();

                if (menuTitulo.equals("Promo")) {
                    intent = new Intent(context, PromoActivity.class);
                    context.startActivity(intent);
                }


                if (menuTitulo.equals("Extrato")) {
                    intent = new Intent(context, ExtratoActivity.class);
                    context.startActivity(intent);
                }

                // verificaAd runs before sign-out, so an interstitial, when shown, appears before
                // LoginActivity is started.
                if (menuTitulo.equals("Sair")) {
                    verificaAd();

                    FirebaseAuth.getInstance().signOut();
                    intent = new Intent(view.getContext(), LoginActivity.class);
                    Toast.makeText(view.getContext(), "Você saiu", Toast.LENGTH_SHORT).show();
                    view.getContext().startActivity(intent);


                }
                // Only opens a confirmation popup; the account is deleted when the user taps its
                // confirm button.
                if (menuTitulo.equals("Excluir conta")) {
                    verificaAd();
                    excluirConta(context);


                }
                if (menuTitulo.equals("Histórico de resgates")) {
                    // Opens the redemption history only when MainActivity reports a past
                    // withdrawal; otherwise the user gets a toast and nothing opens.
                    if (MainActivity.getUserWithdraw()) {
                        verificaAd();
                        intent = new Intent(context, ResgatesActivity.class);
                        context.startActivity(intent);
                    } else
                        Toast.makeText(context, "Nenhum registro até o momento.", Toast.LENGTH_LONG).show();

                }
                if (menuTitulo.equals("Código de convite")) {
                    verificaAd();
                    intent = new Intent(context, CodigoActivity.class);
                    context.startActivity(intent);


                }
                if (menuTitulo.equals("Vídeos")) {
                    verificaAd();
                    intent = new Intent(context, VideosActivity.class);
                    context.startActivity(intent);


                }
                // The link is built only once MainActivity has a non-empty advertising id; until
                // then a click only shows a loading toast.
                if (menuTitulo.equals("OkSpin")) {
                    String userGaid = MainActivity.getUserGaid();
                    String userUid = MainActivity.getUserUid();
                    if (!"".equals(userGaid)) {
                        String link = "https://s.gamifyspace.com/tml?pid=YOUR_OKSPIN_PID&appk=YOUR_OKSPIN_APP_KEY&did=" + userGaid + "&cdid=" + userUid;
                        Log.d(TAG, link);
                        abreLink(view, link);
                    } else
                        Toast.makeText(context, "Carregando...", Toast.LENGTH_SHORT).show();


                }
                if (menuTitulo.equals("Compartilhar")) {
                    getLink(view);


                }

                // The two catch blocks give different toasts: one when the SDK has not been
                // initialized yet, the other for any other AdjoeException.
                if (menuTitulo.equals("Adjoe")) {
                    try
                    {
                        context.startActivity(Adjoe.getOfferwallIntent(context));
                    }
                    catch (AdjoeNotInitializedException ex)
                    {
                        Log.d(TAG, "you have not initialized the adjoe SDK");
                        Toast.makeText(context, "Carregando... Tente daqui a pouco", Toast.LENGTH_SHORT).show();
                    }
                    catch (AdjoeException ex)
                    {
                        Log.d(TAG, "the offerwall cannot be displayed for some other reason");
                        Toast.makeText(context, "Ocorreu um erro", Toast.LENGTH_SHORT).show();
                    }


                }

                if (menuTitulo.equals("AVALIAR")) {
                    intent = new Intent(context, AvaliarActivity.class);
                    context.startActivity(intent);


                }

                if (menuTitulo.equals("Roleta")) {
                    intent = new Intent(context, RoletaActivity.class);
                    context.startActivity(intent);


                }
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps, and the
                // user's email goes in as the subject; if no app handles the intent, the exception
                // from startActivity is turned into an error toast.
                if (menuTitulo.equals("Suporte")) {
                    verificaAd();
                    try {
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app-support.example"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, MainActivity.getUserEmail());
                        context.startActivity(emailIntent);
                    } catch (Exception e) {
                        Toast.makeText(context, "Ocorreu um erro", Toast.LENGTH_SHORT).show();

                    }


                }




                // Behaves the same as the "Histórico de resgates" branch, so rows titled either
                // way open the same history screen.
                if (menuTitulo.equals("Histórico resgates")) {
                    if (MainActivity.getUserWithdraw()) {
                        verificaAd();
                        intent = new Intent(context, ResgatesActivity.class);
                        context.startActivity(intent);
                    } else
                        Toast.makeText(context, "Nenhum registro até o momento.", Toast.LENGTH_LONG).show();

                }
                // Opens the privacy page in a Custom Tab without a fallback, unlike abreLink.
                if (menuTitulo.equals("Política de privacidade")) {
                    verificaAd();
                    Uri uri = Uri.parse("https://privacy.example/");

                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

                    // and launch the desired Url with CustomTabsIntent
                    customTabsIntent.launchUrl(context, uri);


                }
                // Redemption requires coins >= custo. For example, with custo 500 and coins 320,
                // the insufficient dialog shows both numbers. With coins 600, the confirm dialog
                // opens for the matching produtos entry.
                if (custo > 0) {
                    // coins is a long and custo an int, so custo is widened before the comparison.
                    long coins = MainActivity.getUserCoins();
                    if (coins >= custo) {

                        // The produtos entries are all distinct, so at most one confirm dialog
                        // opens; if the title matches no entry, a user with enough coins sees
                        // nothing happen.
                        for (int i = 0; i < produtos.length; i++) {


                            if (produtos[i].equals(atual.getTitulo()))
                                startConfirmAlert("Quer mesmo resgatar este prêmio?", atual.getTitulo(), view.getContext(), i, produtos[i]);

                        }


                    } else
                        startAlert("Pontos insuficientes", "Para resgatar este item você precisa de " + custo + " diamantes.\n\nVocê tem " + coins + " diamantes.", view.getContext());


                }
                if (menuTitulo.equals("Ayet")) {

                    // showOfferwall is given the Application, so the view's context is first
                    // resolved to the application context and cast.
                    AyetSdk.showOfferwall( (Application)  view.getContext().getApplicationContext(), "Meltefen");


                }

                // This and the following offerwall branches append MainActivity's uid directly to
                // a fixed URL and open it through abreLink.
                if (menuTitulo.equals("Adgate")) {

                    String link = "https://wall.adgaterewards.com/YOUR_ADGATE_WALL_CODE/"+MainActivity.getUserUid();
                    abreLink(view, link);

                }

                if (menuTitulo.equals("Adscend")) {

                    String link = "https://adscendmedia.com/adwall/publisher/YOUR_ADSCEND_PUBLISHER_ID/profile/YOUR_ADSCEND_PROFILE_ID?subid1=MELTEFEN-"+MainActivity.getUserUid();
                    abreLink(view, link);

                }

                if (menuTitulo.equals("Toro")) {

                    String link = "https://www.offertoro.com/ifr/show/YOUR_OFFERTORO_PUB_ID/"+MainActivity.getUserUid()+"/YOUR_OFFERTORO_APP_ID";
                    abreLink(view, link);

                }

                if (menuTitulo.equals("Notik")) {

                    String link = "https://notik.me/coins?api_key=YOUR_NOTIK_API_KEY&pub_id=YOUR_NOTIK_PUB_ID&app_id=YOUR_NOTIK_APP_ID&user_id="+MainActivity.getUserUid();
                    abreLink(view, link);

                }

                if (menuTitulo.equals("Lootably")) {

                    String link = "https://wall.lootably.com/?placementID=YOUR_LOOTABLY_PLACEMENT_ID&sid="+MainActivity.getUserUid();
                    abreLink(view, link);

                }

                if (menuTitulo.equals("Cpx")) {

                    String link = "https://offers.cpx-research.com/index.php?app_id=YOUR_CPX_APP_ID&ext_user_id="+MainActivity.getUserUid();
                    String secureHash = "&secure_hash=YOUR_CPX_SECURE_HASH";
                    String username = "&username=MELTEFEN";
                    String email = "&email="+MainActivity.getUserEmail();
                    // Joins the query parts in the order base, secure_hash, username, email; the
                    // email is appended as it is, without URI encoding.
                    String fullLink = link+secureHash+username+email;
                    abreLink(view, fullLink);

                }

                if (menuTitulo.equals("Bitlabs")) {

                    String link = "https://web.bitlabs.ai/?token=YOUR_BITLABS_TOKEN&uid="+MainActivity.getUserUid();
                    abreLink(view, link);

                }


            }


            // Tries a Custom Tab first; if that throws, for example when no app can handle it, it
            // falls back to a plain ACTION_VIEW intent, and an exception from that fallback is not
            // caught here.
            private void abreLink(View view, String link) {



                try {
                    Uri uri = Uri.parse(link);

                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

                    // and launch the desired Url with CustomTabsIntent
                    customTabsIntent.launchUrl(view.getContext(), uri);
                }
                catch(Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    view.getContext().startActivity(intent);
                }



            }


            // Builds a deep link carrying the user's invite code, with the email as campaign, and
            // asks Firebase Dynamic Links for a short link bound to this package with minimum
            // version 1. The call is asynchronous: the share chooser opens only when the task
            // succeeds, and a failure is only logged, so the user gets no feedback.
            private void getLink(View view) {

                String link = "https://share-host.example/?code=" + MainActivity.getUserCode() + "&utm_source=inAppShare&utm_medium=app&utm_campaign=" + MainActivity.getUserEmail();

                Log.d(TAG, " DP OK");

                FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(link)).setDomainUriPrefix("https://share-links.example").setAndroidParameters(new DynamicLink
                        .AndroidParameters
                        .Builder("br.com.meltefen").setMinimumVersion(1).build())

                        .buildShortDynamicLink()

                        .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                            @Override
                            public void onSuccess(ShortDynamicLink shortDynamicLink) {
                                // getShortLink returns a Uri; concatenating it with "" turns it
                                // into a String, which reads "null" if the result has no short
                                // link.
                                String shortLink = shortDynamicLink.getShortLink() + "";
                                Log.d(TAG, " DP " + shortLink);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                String shareMessage = "Ganhe dinheiro com este aplicativo!\n\nCadastre-se utilizando meu link e ganhe 300 diamantes de bônus\n\nLink do app:\n" + shortLink;
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                view.getContext().startActivity(Intent.createChooser(intent, ""));
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        Log.d(TAG, "ERRODP " + e.getMessage());
                    }
                });


            }


        });


        // findViewById returns null when a row layout lacks one of these views, and the call on it
        // would then throw; separate try blocks let the other fields still be set, so a layout
        // without an image still gets its title.
        try {
            holder.imagem.setImageResource(atual.getImagem());
        } catch (Exception e) {

        }
        try {
            holder.descricao.setText(atual.getDescricao());
        } catch (Exception e) {

        }
        try {
            holder.titulo.setText(atual.getTitulo());
        } catch (Exception e) {

        }


    }


    /**
     * nextInt(10) + 1 gives 1 to 10, and values 1 to 4 pass the check, so about 40% of calls try
     * to show the ad, and only if it has finished loading. A null ad or any other exception is
     * swallowed, so the caller's action always goes on.
     */
    private void verificaAd() {
        try {
            Random r = new Random();
            int probabilidade = r.nextInt(10) + 1;

            if (probabilidade < 5) {
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }

            }

        } catch (Exception e) {

        }
    }

    /**
     * Holds the three views looked up by fixed ids; any of them is null when the inflated layout
     * lacks that id.
     */
    public static class menuViewHolder extends RecyclerView.ViewHolder {
        public ImageView imagem;
        public TextView titulo;
        public TextView descricao;


        public menuViewHolder(@NonNull View itemView) {
            super(itemView);

            imagem = itemView.findViewById(R.id.imageViewMenu);
            titulo = itemView.findViewById(R.id.textViewMenu);
            descricao = itemView.findViewById(R.id.textViewMenu2);


        }


    }

    /**
     * Information popup built on the shared popup layout: the second button is hidden and the
     * dialog cannot be cancelled with back or an outside tap, so only the "Entendi" button closes
     * it. LinkMovementMethod makes any links in the body text clickable.
     */
    private void startAlert(String texto, String texto2, Context context) {


        dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup);
        TextView textViewTermos = dialog.findViewById(R.id.textViewTermos);
        TextView textView = dialog.findViewById(R.id.textView);
        textView.setText(texto);
        textViewTermos.setText(texto2);
        textViewTermos.setClickable(true);
        textViewTermos.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        final Button btnOK = dialog.findViewById(R.id.btn_okay);
        btnOK.setText("Entendi");
        Button btnAux = dialog.findViewById(R.id.btn_cancel);
        btnAux.setVisibility(View.GONE);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Redemption confirmation that cannot be cancelled with back or an outside tap; "Cancelar"
     * only dismisses it, while "Sim" dismisses it and starts SacarActivity with the product's
     * index in produtos and its title as extras.
     */
    private void startConfirmAlert(String texto, String texto2, Context context, int indice, String item) {


        dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup);
        TextView textViewTermos = dialog.findViewById(R.id.textViewTermos);
        TextView textView = dialog.findViewById(R.id.textView);
        textView.setText(texto);
        textViewTermos.setText(texto2);
        textViewTermos.setClickable(true);
        textViewTermos.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        final Button btnOK = dialog.findViewById(R.id.btn_okay);
        btnOK.setText("Sim");
        Button btnAux = dialog.findViewById(R.id.btn_cancel);
        btnAux.setText("Cancelar");
        btnAux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                Intent intent = new Intent(v.getContext(), SacarActivity.class);
                intent.putExtra("indice", indice);
                intent.putExtra("produto", item);
                v.getContext().startActivity(intent);


            }
        });
        dialog.show();
    }


    /**
     * Confirms and then deletes the current Firebase user. Success and failure both sign out and
     * return to LoginActivity, differing only in the toast, while a missing user goes to
     * LoginActivity without calling signOut.
     */
    private void excluirConta(Context context) {


        dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup);
        TextView textViewTermos = dialog.findViewById(R.id.textViewTermos);
        TextView textView = dialog.findViewById(R.id.textView);
        textViewTermos.setText("Todos seus dados serão excluídos, inclusive sua pontuação. ");
        textView.setText("Quer mesmo excluir sua conta?");
        textViewTermos.setClickable(true);
        textViewTermos.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        final Button btnOK = dialog.findViewById(R.id.btn_okay);
        btnOK.setText("Sim");
        Button btnAux = dialog.findViewById(R.id.btn_cancel);
        btnAux.setText("Cancelar");

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    // Deletion is asynchronous; the listeners capture v and use its context after
                    // the dialog has already been dismissed.
                    user.delete()
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    FirebaseAuth.getInstance().signOut();
                                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                                    Toast.makeText(v.getContext(), "Sua conta foi excluída com sucesso.", Toast.LENGTH_LONG).show();
                                    v.getContext().startActivity(intent);
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Handle any errors
                                    FirebaseAuth.getInstance().signOut();
                                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                                    Toast.makeText(v.getContext(), "Refaça o login e tente novamente.", Toast.LENGTH_LONG).show();
                                    v.getContext().startActivity(intent);
                                }
                            });
                } else {
                    Toast.makeText(v.getContext(), "Nenhum usuário encontrado. Por favor, faça login novamente.", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    v.getContext().startActivity(intent);
                }

            }
        });

        btnAux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * No callback retries or reacts to load results, so a failed load stays failed until the next
     * bind creates a new ad.
     */
    @Override
    public void onAdLoaded(final MaxAd maxAd) {

    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {

    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {

    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {

    }
}

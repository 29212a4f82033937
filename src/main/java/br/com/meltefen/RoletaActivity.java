/*
 * Runs a prize wheel whose result is chosen by the server. A tap on the spin button starts the
 * spin straight away, or first shows an interstitial ad if one is loaded; closing the ad in
 * onAdHidden then starts the spin. verifyRoulette fetches "index,coins" for the user. girarRoleta
 * animates the wheel image to that angle and shows the coins won when it stops. The ad listener
 * methods keep one interstitial loaded and retry failed loads with a growing delay.
 */
package br.com.meltefen;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RoletaActivity extends AppCompatActivity implements MaxAdListener {

    private ImageView roleta, voltarBtn;
    private TextView girarBtn, info;
    private Button duvidasBtn;
    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore db;
    private Boolean girando;
    /**
     * grau is the target angle of the current spin. grau_antigo is where the wheel rests, reduced
     * to 0–359, and the next animation starts from it.
     */
    private int grau = 0, grau_antigo = 0;

    private final OkHttpClient client = new OkHttpClient();

    private MaxInterstitialAd interstitialAd; // Applovin
    /**
     * Counts consecutive failed ad loads; onAdLoaded resets it to zero.
     */
    private int retryAttempt;

    private int indice = 0;

    private static final String TAG = "APP_TAG";

    private final static float FACTOR = 360f / 16f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roleta);

        db = FirebaseFirestore.getInstance();
        girarBtn = findViewById(R.id.buttonGirar);

        loadElements();

        createInterstitialAd(); // Applovin

        girarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing unless the button's text is exactly "Girar agora".
                if (girarBtn.getText().toString().equals("Girar agora")) {
                    // Applovin
                    if (interstitialAd.isReady()) {
                        interstitialAd.showAd();
                    } else {
                        verifyRoulette();
                    }
                }
            }
        });
    }

    private void verifyRoulette() {
        // The button stays hidden while a request or spin is running, so no second request can
        // start. The failure path or the end of the animation shows it again.
        girarBtn.setVisibility(View.INVISIBLE);
        info.setText("Carregando...");

        String url = getString(R.string.url) + "/app/api/roulette/" + MainActivity.getUserUid();
        Log.d(TAG, url);

        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        info.setText("Ocorreu um erro. Tente novamente mais tarde.");
                        girarBtn.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();

                        // The reply is comma-separated: the first field is the wheel angle and the
                        // second is the coins won.
                        List<String> dados = Arrays.asList(resp.split(","));

                        // "0,0" means no spins left for today
                        if (dados.get(0).equals("0") && dados.get(1).equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On this "0,0" path the spin button stays hidden, so no
                                    // further spin can start from this screen.
                                    info.setText("Você já girou a roleta 5 vezes hoje, volte após às 21:00 para girar novamente.");
                                }
                            });
                        } else {
                            // If a field is not numeric or there are fewer than two fields, the
                            // exception goes to the catch. That calls onFailure, which shows the
                            // error text and brings the button back.
                            int indice = Integer.parseInt(dados.get(0));
                            int coins = Integer.parseInt(dados.get(1));
                            // girarRoleta starts a view animation, so it has to run on the UI
                            // thread.
                            runOnUiThread(() -> girarRoleta(indice, coins));
                        }
                    } catch (Exception e) {
                        Log.d(TAG, e.getMessage());
                        onFailure(response.request(), new IOException(e));
                    }

                } else {
                    response.body().close();
                    onFailure(response.request(), new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    private void girarRoleta(int indice, int coins) {
        // Adding 1800 degrees gives five full turns before the wheel reaches the server's angle.
        // With indice 45, grau is 1845.
        grau = indice + 1800;
        RotateAnimation rotateAnimation = new RotateAnimation
                (grau_antigo, grau, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(6000);
        // fillAfter keeps the wheel at its final angle after the animation ends; without it the
        // image would snap back to its starting rotation.
        rotateAnimation.setFillAfter(true);

        rotateAnimation.setInterpolator(new DecelerateInterpolator());

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                info.setText("Girando...");
                girando = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                info.setText("Você ganhou\n" + coins + " diamantes");
                girando = false;
                girarBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        roleta.startAnimation(rotateAnimation);
        // Storing the angle modulo 360 lets the next spin start where the wheel visually rests:
        // 1845 becomes 45, and the next animation runs from 45 to its new target.
        grau_antigo = grau % 360;
    }

    private void loadElements() {

        info = findViewById(R.id.info);

        roleta = findViewById(R.id.roleta);

        voltarBtn = findViewById(R.id.voltarBtn);
        voltarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    void createInterstitialAd() {
        // Applovin
        interstitialAd = new MaxInterstitialAd(getString(R.string.applovin_interstitial), this);
        interstitialAd.setListener(this);

        // Load the first ad
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        // Retry with exponential backoff, capped at 64 seconds
        retryAttempt++;
        // The delay doubles with each failure: attempt 1 waits 2 s, attempt 2 waits 4 s, attempt 5
        // waits 32 s, and attempt 6 and later wait 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // This only reloads the ad; no spin request is made, so the user has to tap the button
        // again.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) { }

    @Override
    public void onAdClicked(MaxAd ad) { }

    @Override
    public void onAdHidden(MaxAd ad) {
        interstitialAd.loadAd();
        // The spin starts only after the ad is closed. The next ad is requested first so it may be
        // ready by the next tap.
        verifyRoulette();
    }
}

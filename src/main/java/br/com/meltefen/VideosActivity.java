/*
 * Shows rewarded video ads while the backend reports that the user's daily video limit is not yet
 * reached. onCreate wires the back and watch buttons, tags the ad SDK with the user's uid and asks
 * the server for the limit through verifyLimit. The watch button's text tracks ad state:
 * "Assistir" means an ad is loaded and a tap shows it; any other text makes a tap create and load
 * an ad, and onAdLoaded switches the text back to "Assistir". After an ad is hidden or fails to
 * display the next one is loaded at once, and failed loads retry with growing delays.
 */
package br.com.meltefen;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class VideosActivity extends AppCompatActivity implements MaxRewardedAdListener {
    private ImageView voltarBtn;
    private MaxRewardedAd rewardedAd;
    private TextView assistir, info;
    private Dialog dialog;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Counts consecutive load failures for the backoff delay; onAdLoaded resets it to 0.
     */
    private int retryAttempt;
    /**
     * Set true only by verifyLimit when the server answers "1" and never reset here; it is written
     * on an OkHttp thread and read in the click handler.
     */
    private boolean limite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_videos);

        this.assistir = this.findViewById(R.id.buttonGirar);
        this.loadElements();

        AppLovinSdk.getInstance(this).setUserIdentifier(MainActivity.getUserUid());

        assistir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!limite) {
                    if (assistir.getText().equals("Assistir")) {
                        // "..." is not "Assistir", so a second tap during playback goes to the
                        // reload branch instead of showing the same ad twice.
                        assistir.setText("...");
                        rewardedAd.showAd();
                    } else {
                        assistir.setText("Aguarde...");
                        createRewardedAd();
                    }
                } else {
                    Toast.makeText(VideosActivity.this, "Você já assistiu 10 vídeos hoje, volte amanhã!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        verifyLimit();

    }

    void createRewardedAd() {

        // The ad unit id comes from string resources; the same activity is registered as listener,
        // so every callback below drives the button state.
        rewardedAd = MaxRewardedAd.getInstance(getString(R.string.applovin_reward), this);
        rewardedAd.setListener(this);

        // Load the rewarded ad
        rewardedAd.loadAd();
    }

    private void loadElements() {
        this.voltarBtn = this.findViewById(R.id.voltarBtn);

        this.voltarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Failures and non-"1" answers leave limite unchanged, so the button keeps working when the
     * limit check cannot be reached.
     */
    public void verifyLimit() {

        String url = getString(R.string.url) + "/app/api/video/limit/" + MainActivity.getUserUid();

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String s = response.body().string();
                        if (s.equals("1")) {
                            limite = true;
                        }

                    } catch (Exception e) {
                    }
                } else
                    response.body().close();
            }
        });

    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        assistir.setText("Assistir");
        retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Loads the next ad as soon as the current one closes; the button stays on "..." until
        // onAdLoaded sets "Assistir" again.
        rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        retryAttempt++;
        Toast.makeText(this, "Nenhum vídeo no momento, volte mais tarde.", Toast.LENGTH_SHORT).show();
        assistir.setText("Volte mais tarde :(");

        // Exponential backoff, capped at 64 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        rewardedAd.loadAd();
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        Toast.makeText(this, "Você ganhou 7 diamantes", Toast.LENGTH_SHORT).show();
       // Re-queries the limit after each reward, so limite turns true once the server reports the
       // cap reached.
       verifyLimit();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }
}

// Stand-in for AppLovin MAX's rewarded ad (not served): loads at once; shown to the end, it sends the
// ad network's server-to-server reward call for the user that AppLovinSdk.setUserIdentifier named (to
// the address in the system property "applovin.postback", where the app server's stand-in sets it),
// then rewards the user and closes, on the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MaxRewardedAd {

    private final MaxAd ad = new MaxAd() {
    };
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(Activity activity) {
        this.activity = activity;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onAdDisplayed(ad);
        String userId = AppLovinSdk.getInstance(activity).getUserIdentifier();
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("applovin.postback") + Uri.encode(userId)).openConnection();
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException ignored) {
            }
            main.post(() -> {
                listener.onUserRewarded(ad, new MaxReward() {
                });
                listener.onAdHidden(ad);
            });
        }).start();
    }
}

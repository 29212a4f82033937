// Stand-in for the Ayet SDK (not served): keeps the user's id once initialised and opens the
// offerwall for that user.
package com.ayetstudios.publishersdk;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

public class AyetSdk {

    private static String externalIdentifier;

    public static boolean isInitialized() {
        return externalIdentifier != null;
    }

    public static void init(Application application, String externalIdentifier, Object userBalanceCallback) {
        AyetSdk.externalIdentifier = externalIdentifier;
    }

    public static void showOfferwall(Application application, String placement) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://offerwall.ayet.example/?placement="
                + Uri.encode(placement) + "&external_identifier=" + Uri.encode(externalIdentifier)));
        application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

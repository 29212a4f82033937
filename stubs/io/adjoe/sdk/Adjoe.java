// Stand-in for the Adjoe SDK (not served): init finishes on the main thread a moment later, as the
// SDK's own start does; from then on the offerwall intent opens the offerwall for the user.
package io.adjoe.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class Adjoe {

    private static boolean initialised;
    private static String userId;

    public static void init(Context context, String sdkHash, Options options, AdjoeInitialisationListener listener) {
        initialised = false;
        userId = options.userId;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            initialised = true;
            listener.onInitialisationFinished();
        }, 2000);
    }

    public static Intent getOfferwallIntent(Context context) throws AdjoeException {
        if (!initialised) {
            throw new AdjoeNotInitializedException();
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://offerwall.adjoe.example/?user_id=" + Uri.encode(userId)));
    }

    public static class Options {

        private String userId;

        public Options setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}

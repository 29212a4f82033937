// Stand-in for Firebase Dynamic Links' link builder (not served).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Short links come from the in-process shortener, not the Firebase service.
 */
public class DynamicLink {

    public static class Builder {

        private Uri link;
        private String domainUriPrefix;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        /**
         * Ignored here; Firebase encodes these parameters into the link.
         */
        public Builder setAndroidParameters(AndroidParameters parameters) {
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri shortLink = FirebaseDynamicLinks.getInstance().shorten(domainUriPrefix, link);
            return Tasks.forResult(() -> shortLink);
        }
    }

    public static class AndroidParameters {

        public static class Builder {

            public Builder(String packageName) {
            }

            public Builder setMinimumVersion(int version) {
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }
}

// Stand-in for Firebase Auth's OAuth provider (not served): the sign-in stand-in has one provider,
// the local Google account, so the provider's id is not kept.
package com.google.firebase.auth;

public class OAuthProvider {

    private OAuthProvider() {
    }

    public static Builder newBuilder(String providerId) {
        return new Builder();
    }

    public static class Builder {

        public OAuthProvider build() {
            return new OAuthProvider();
        }
    }
}

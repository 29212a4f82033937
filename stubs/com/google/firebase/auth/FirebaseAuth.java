// Stand-in for Firebase Auth (not served): signs in the one local account whose email the system
// property "signin.email" names (default usuario@meltefen.example; empty means no account on this
// device, and sign-in fails). The same email always gives the same uid.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        String email = System.getProperty("signin.email", "usuario@meltefen.example");
        if (email.isEmpty()) {
            return Tasks.forException(new Exception("Nenhuma conta Google neste aparelho"));
        }
        currentUser = new FirebaseUser(email);
        return Tasks.forResult(new AuthResult(currentUser));
    }
}

// Stand-in for Firebase Auth's user (not served): the local account of the sign-in stand-in.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {

    private final String email;
    private final String uid;

    FirebaseUser(String email) {
        this.email = email;
        this.uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 28);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** The local account has no photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    /** Deletes the account: it is signed out and no longer the current user. */
    public Task<Void> delete() {
        if (FirebaseAuth.getInstance().getCurrentUser() == this) {
            FirebaseAuth.getInstance().signOut();
        }
        return Tasks.forResult(null);
    }
}

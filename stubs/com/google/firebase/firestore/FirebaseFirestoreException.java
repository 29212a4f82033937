// Stand-in for Cloud Firestore's error type (not served); the in-process store raises none.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}

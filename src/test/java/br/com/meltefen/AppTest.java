package br.com.meltefen;

import static br.com.meltefen.start.AppStart.current;
import static br.com.meltefen.start.AppStart.step;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import br.com.meltefen.start.AppStart;

/** Runs the app from its start as AppStart does, with a new Google account in each test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppTest {

    /** Signs a new account in from the launcher, agreeing to the terms; returns its uid. */
    static String signIn() throws Exception {
        return signIn("user" + System.nanoTime() + "@test.example", null);
    }

    /** Signs the account in from the launcher, or from a link that opens the app. */
    static String signIn(String email, Uri link) throws Exception {
        System.setProperty("signin.email", email);
        FirebaseAuth.getInstance().signOut();
        AppStart.launch(link);
        tap("Entrar com Google");
        tap("Concordo");
        assertTrue(current() instanceof MainActivity);
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static void tap(String text) throws Exception {
        assertTrue(text + " is not on the screen:\n" + AppStart.screen(), step(text));
    }

    static Map<String, Object> user(String uid) {
        return FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().getData();
    }

    static void setUser(String uid, String field, Object value) throws Exception {
        Map<String, Object> data = user(uid);
        data.put(field, value);
        FirebaseFirestore.getInstance().collection("users").document(uid).set(data);
        AppStart.settle();
    }

    static boolean shows(String text) throws Exception {
        return AppStart.screen().contains(text);
    }

    static Intent lastSent() {
        return AppStart.sent.get(AppStart.sent.size() - 1);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

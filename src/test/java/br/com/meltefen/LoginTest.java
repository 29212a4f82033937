/*
 * Drives sign-in and the home screen through the shared AppTest helpers. The tests cover signing
 * in from the launcher, skipping login when a user is already signed in, cancelling the terms
 * dialog, a failed sign-in, the rows of each home tab, and the balance notification. Every test
 * either calls signIn(), which returns the new user's uid, or signs out first. It then taps
 * visible labels and checks the screen text and toasts. It also checks the user's stored fields,
 * read with user(uid) and changed with setUser.
 */
package br.com.meltefen;

import static br.com.meltefen.start.AppStart.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import br.com.meltefen.start.AppStart;

public class LoginTest extends AppTest {

    @Test
    public void signInFromTheLauncherCreatesTheUserAndOpensHome() throws Exception {
        String uid = signIn();
        Map<String, Object> data = user(uid);
        assertEquals(0L, data.get("coins"));
        // The invite code is the uid's first six characters in upper case, so a uid starting
        // "ab12cd" gives the code "AB12CD".
        assertEquals(uid.substring(0, 6).toUpperCase(), data.get("code"));
        assertEquals(true, data.get("permissions"));
        assertEquals(false, data.get("referral"));
        assertEquals("", data.get("img"));
        // A new user's zero balance appears as the indented first line of the home text.
        assertTrue(shows("  0\n  Ganhar diamantes\n"));
        assertTrue(shows("Roleta"));
        tap("back");
        // After back on home, step finds no screen with a Menu label to tap, so it reports false.
        assertFalse("Back on home closes the app", AppStart.step("Menu"));
    }

    @Test
    public void signedInUserSkipsLogin() throws Exception {
        signIn();
        // A second launch with the user still signed in goes straight to MainActivity, so the
        // login screen never shows.
        AppStart.launch(null);
        assertTrue(current() instanceof MainActivity);
    }

    @Test
    public void termsCancelAndFailedSignInKeepTheLoginScreen() throws Exception {
        FirebaseAuth.getInstance().signOut();
        AppStart.launch(null);
        tap("Entrar com Google");
        // Cancelling the terms dialog closes it without signing in, so the agree button is gone.
        tap("Cancelar");
        assertFalse(shows("Concordo"));
        // With an empty signin.email property the sign-in that follows fails. The app then stays
        // on LoginActivity, shows the error toast and keeps the sign-in button.
        System.setProperty("signin.email", "");
        tap("Entrar com Google");
        tap("Concordo");
        assertTrue(current() instanceof LoginActivity);
        assertTrue(toast().startsWith("Não foi possível entrar"));
        assertTrue(shows("Entrar com Google"));
    }

    @Test
    public void eachTabShowsItsRows() throws Exception {
        String uid = signIn();
        tap("Convidar");
        assertTrue(shows("Seu código: " + user(uid).get("code") + "\n  Convidados: 0\n  Ganhos: 0\n  Compartilhar\n  Promo"));
        tap("Resgatar");
        assertTrue(shows("R$5 no PIX\n  R$10 no PIX\n  R$15 no PIX\n  R$20 no PIX"));
        assertTrue(shows("R$0,10 no PIX"));
        tap("Menu");
        // The menu lists its rows in a fixed order and ends with the signed-in user's email.
        assertTrue(shows("Código de convite\n  Extrato\n  Histórico de resgates\n  Suporte\n  Política de privacidade\n  Excluir conta\n  Sair\n  " + FirebaseAuth.getInstance().getCurrentUser().getEmail()));
        tap("Ganhar");
        assertTrue(shows("Adjoe") && shows("OkSpin") && shows("AVALIAR"));
        // Turning permissions off hides the offerwall rows while the roulette and video rows are
        // still expected, twice in a row.
        setUser(uid, "permissions", false);
        assertFalse(shows("Adjoe"));
        assertTrue(shows("Roleta\n  Vídeos\n  Roleta\n  Vídeos"));
    }

    @Test
    public void notifiesWhenTheBalanceGrowsByMoreThan20FromAbove10() throws Exception {
        String uid = signIn();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Worked case for the rule in the test name. Going from 5 to 40 doesn't notify because 5
        // is not above 10. Going from 40 to 60 doesn't notify because the rise is exactly 20, not
        // more.
        setUser(uid, "coins", 5L);
        setUser(uid, "coins", 40L);
        setUser(uid, "coins", 60L);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // Recreating the activity, as a rotation does, leaves the old instance behind; settle()
        // lets the new one finish starting before the next change.
        Activity rotated = current();
        rotated.recreate();
        AppStart.settle();
        setUser(uid, "coins", 81L);
        assertEquals("the screen left behind keeps its last balance", "60", ((TextView) rotated.findViewById(R.id.textView6)).getText().toString());
        // Going from 60 to 81 is a rise of 21 from above 10, so exactly one notification appears
        // even though two screen instances have existed.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Você ganhou 21 diamantes", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text"));
        assertTrue(shows("  81\n"));
    }
}

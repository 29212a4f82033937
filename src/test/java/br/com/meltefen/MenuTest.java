/*
 * Checks the actions behind the menu and the home screen's outside links. These cover signing out,
 * deleting the account with and without a signed-in user, the support and privacy intents, the
 * offerwall links carrying the user's id, and the wait while one offerwall's SDK starts. Outgoing
 * intents are read back with lastSent() and AppStart.sent rather than opening other apps. Each
 * test starts with signIn(), and the uid it returns is matched inside the sent links.
 */
package br.com.meltefen;

import static br.com.meltefen.start.AppStart.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import java.lang.reflect.Field;

import br.com.meltefen.start.AppStart;

public class MenuTest extends AppTest {

    @Test
    public void sairSignsOutAndOpensLogin() throws Exception {
        signIn();
        tap("Menu");
        tap("Sair");
        // Signing out shows a toast, opens LoginActivity and leaves no current user in
        // FirebaseAuth.
        assertEquals("Você saiu", toast());
        assertTrue(current() instanceof LoginActivity);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void excluirContaAsksThenDeletesTheAccount() throws Exception {
        signIn();
        tap("Menu");
        tap("Excluir conta");
        // Deleting asks first, and Cancelar keeps the user on MainActivity with the account
        // intact.
        assertTrue(shows("Quer mesmo excluir sua conta?"));
        tap("Cancelar");
        assertTrue(current() instanceof MainActivity);
        tap("Excluir conta");
        tap("Sim");
        assertEquals("Sua conta foi excluída com sucesso.", toast());
        assertTrue(current() instanceof LoginActivity);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        signIn();
        tap("Menu");
        // Signing out while the menu is still open means the delete finds no user. The app then
        // shows the log-in-again toast and returns to LoginActivity instead of deleting.
        FirebaseAuth.getInstance().signOut();
        tap("Excluir conta");
        tap("Sim");
        assertEquals("Nenhum usuário encontrado. Por favor, faça login novamente.", toast());
        assertTrue(current() instanceof LoginActivity);
    }

    @Test
    public void suporteAndPrivacyOpenOutsideTheAppOnEveryTap() throws Exception {
        signIn();
        tap("Menu");
        // Five taps in a row check that every tap sends a fresh email intent, not just the first
        // one, each with the user's email as subject.
        for (int i = 0; i < 5; i++) {
            tap("Suporte");
            assertEquals(Intent.ACTION_SENDTO, lastSent().getAction());
            assertEquals(FirebaseAuth.getInstance().getCurrentUser().getEmail(), lastSent().getStringExtra(Intent.EXTRA_SUBJECT));
        }
        tap("Política de privacidade");
        assertEquals("https://privacy.example/", lastSent().getDataString());
    }

    @Test
    public void offerwallsOpenWithTheUsersId() throws Exception {
        String uid = signIn();
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        for (String wall : new String[]{"Adgate", "Toro", "Adscend", "Notik", "Lootably", "Cpx", "Bitlabs", "Adjoe"}) {
            tap(wall);
            assertEquals(Intent.ACTION_VIEW, lastSent().getAction());
            // Each offerwall opens a view intent whose link contains the uid, so the wall can
            // credit the right account.
            assertTrue(wall, lastSent().getDataString().contains(uid));
        }
        // Index 5 of AppStart.sent is taken as the link from the sixth name in the array above,
        // which must also end with the user's email.
        assertTrue(AppStart.sent.get(5).getDataString().endsWith("&email=" + email));
        tap("Ayet");
        assertTrue(lastSent().getDataString().startsWith("https://offerwall.ayet.example/?placement=Meltefen&external_identifier="));

        // With no advertising id known, that wall only shows a loading toast. Setting the private
        // static USER_GAID by reflection then lets the link carry it as did, with the uid as cdid.
        tap("OkSpin");
        assertEquals("Carregando...", toast());
        Field gaid = MainActivity.class.getDeclaredField("USER_GAID");
        gaid.setAccessible(true);
        gaid.set(null, "gaid-1");
        tap("OkSpin");
        assertTrue(lastSent().getDataString().endsWith("&did=gaid-1&cdid=" + uid));
    }

    @Test
    public void adjoeAsksToWaitUntilItsSdkHasStarted() throws Exception {
        signIn();
        // Starting MainActivity and tapping directly, then idling only the main looper, leaves
        // that SDK still starting, so the tap asks the user to wait.
        AppStart.start(new Intent(current(), MainActivity.class));
        AppStart.tap("Adjoe");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Carregando... Tente daqui a pouco", toast());
        // Once settle() lets the SDK finish starting, the same tap opens the offerwall link.
        AppStart.settle();
        tap("Adjoe");
        assertTrue(lastSent().getDataString().startsWith("https://offerwall.adjoe.example/"));
    }
}

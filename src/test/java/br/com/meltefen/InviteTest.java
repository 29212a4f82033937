/*
 * Exercises the invite tab end to end through AppStart: the promo page served by the server, and a
 * shared invite link redeemed by a second account. Each test signs in a new account, so every
 * count starts at zero.
 */
package br.com.meltefen;

import static br.com.meltefen.start.AppStart.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import br.com.meltefen.start.AppStart;

public class InviteTest extends AppTest {

    /** Shares the user's link from the invite tab and returns the short link that the text ends with. */
    private static String share() throws Exception {
        tap("Convidar");
        tap("Compartilhar");
        Intent chooser = lastSent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Ganhe dinheiro com este aplicativo!"));
        // The short link is whatever follows the last line break of the shared text.
        return text.substring(text.lastIndexOf('\n') + 1);
    }

    @Test
    public void promoShowsTheInvitePageFromTheServer() throws Exception {
        signIn();
        tap("Convidar");
        tap("Promo");
        assertTrue(current() instanceof PromoActivity);
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        String url = shadowOf((WebView) current().findViewById(R.id.webview)).getLastLoadedUrl();
        // The expected URL is the server url resource followed by the promo path and the new
        // account's email.
        assertEquals(current().getString(R.string.url) + "/app/api/promo/0/0/" + email + "/", url);
        assertTrue(AppStart.screen().contains("Promo " + email + " Convidados: 0"));
        tap("back");
        tap("Promo");
        // Voltar is matched through an image's content description; AppStart.tap does not settle,
        // so settle is called by hand.
        AppStart.tap("Voltar");
        AppStart.settle();
        assertTrue(current() instanceof MainActivity);
    }

    @Test
    public void sharedLinkRedeemsTheCodeOfAnotherUserOnce() throws Exception {
        String owner = signIn();
        String ownerEmail = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        String link = share();
        assertTrue(link.startsWith("https://share-links.example/"));
        // The owner opening their own link leaves their coins at 0.
        tap("open=" + link);
        assertEquals(0L, user(owner).get("coins"));

        String guest = signIn("guest" + System.nanoTime() + "@test.example", Uri.parse(link));
        assertEquals("Código resgatado. Você ganhou 300 diamantes", toast());
        assertTrue(shows("  300\n"));
        assertEquals(true, user(guest).get("referral"));
        tap("Menu");
        assertFalse(shows("Código de convite"));
        // Opening the link again after redeeming must show no new toast, and the guest's coins
        // stay at 300.
        int toasts = ShadowToast.shownToastCount();
        tap("open=" + link);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(300L, user(guest).get("coins"));

        // Signing the owner back in shows one invitee, while the owner's coins still read 0.
        signIn(ownerEmail, null);
        tap("Convidar");
        assertTrue(shows("Convidados: 1"));
        assertEquals(0L, user(owner).get("coins"));
    }
}

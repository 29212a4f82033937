/*
 * Covers the screens reached from the menu and the home rows: typing an invite code, its error
 * cases, the statement list, and store rating with its fallback to the web page. One test calls
 * signIn() twice to get two users. The first owns the invite code and the second redeems it while
 * still signed in. Balances and counters are then read back with user(uid), and outgoing store
 * intents with lastSent().
 */
package br.com.meltefen;

import static br.com.meltefen.start.AppStart.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import br.com.meltefen.start.AppStart;

public class ScreensTest extends AppTest {

    @Test
    public void inviteCodeTypedByHandCreditsTheUser() throws Exception {
        String owner = signIn();
        String code = (String) user(owner).get("code");
        // The second signIn leaves the new user signed in, so every tap after it acts as that
        // user.
        String uid = signIn();
        tap("Menu");
        tap("Código de convite");
        assertTrue(current() instanceof CodigoActivity);
        tap("Código de convite=" + code);
        tap("Resgatar código");
        assertEquals("Código resgatado. Você ganhou 300 diamantes", toast());
        assertTrue(current() instanceof MainActivity);
        // Redeeming gives the new user the 300-diamond bonus and adds one to the owner's
        // referrals.
        assertEquals(300L, user(uid).get("coins"));
        assertEquals(1L, user(owner).get("referrals"));
        tap("Menu");
        // Once a code is redeemed the menu no longer offers the invite-code row.
        assertFalse(shows("Código de convite"));
    }

    @Test
    public void inviteCodeErrors() throws Exception {
        String uid = signIn();
        tap("Menu");
        tap("Código de convite");
        EditText field = current().findViewById(R.id.chaveValor);
        // An empty field and an unknown code each set an error on the field, keep CodigoActivity
        // open and credit nothing.
        tap("Resgatar código");
        assertEquals("INSIRA UM CÓDIGO", field.getError().toString());
        tap("Código de convite=NAOEXISTE");
        tap("Resgatar código");
        assertEquals("CÓDIGO INVÁLIDO", field.getError().toString());
        assertTrue(current() instanceof CodigoActivity);
        assertEquals(0L, user(uid).get("coins"));
    }

    @Test
    public void statementListsCreditsAndDebitsNewestFirst() throws Exception {
        signIn();
        tap("Menu");
        tap("Extrato");
        assertTrue(current() instanceof ExtratoActivity);
        assertEquals("Nenhum registro no momento", toast());
        tap("Voltar");
        tap("Ganhar");
        tap("AVALIAR");
        tap("Avaliar");
        tap("Roleta");
        tap("Girar agora");
        // Takes the prize from the second line of the info text, up to its first space.
        String prize = ((TextView) current().findViewById(R.id.info)).getText().toString().split("\n")[1].split(" ")[0];
        tap("Voltar");
        tap("Menu");
        tap("Extrato");
        String screen = AppStart.screen();
        // Each statement row is a date and time, a description and a signed amount. The roulette
        // row must come above the rating's +50 because the newest entry is listed first.
        assertTrue(screen, screen.matches("(?s)\\s*\\S+ \\S+\\n\\s*Roleta\\n\\s*\\+" + prize + "\\n\\s*\\S+ \\S+\\n\\s*Avaliação\\n\\s*\\+50\\n"));
    }

    @Test
    public void ratingOpensTheStoreAndCountsOnce() throws Exception {
        String uid = signIn();
        tap("AVALIAR");
        assertTrue(current() instanceof AvaliarActivity);
        tap("Avaliar");
        // Rating opens the store's market link for this package and credits 50 once.
        assertEquals("market://details?id=br.com.meltefen", lastSent().getDataString());
        assertEquals("Obrigado pela avaliação! Você ganhou 50 diamantes", toast());
        assertTrue(current() instanceof MainActivity);
        assertEquals(50L, user(uid).get("coins"));
        assertFalse(shows("AVALIAR"));
        // Opening the rating screen directly a second time finds it already counted, so the
        // balance stays at 50.
        AppStart.start(new Intent(current(), AvaliarActivity.class));
        tap("Avaliar");
        assertEquals("Sua avaliação já foi registrada", toast());
        assertEquals(50L, user(uid).get("coins"));
    }

    @Test
    public void ratingOpensTheStoresWebPageWhenNoAppTakesTheMarketLink() throws Exception {
        signIn();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=br.com.meltefen"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the store's web page resolves to an activity here; with checkActivities(true),
        // Robolectric throws when a started intent has no activity, so the market link fails and
        // the app falls back to the web intent.
        shadowOf(current().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(current().getApplication()).checkActivities(true);
        tap("AVALIAR");
        tap("Avaliar");
        assertEquals(web.getData(), lastSent().getData());
    }
}

/*
 * Exercises earning and redeeming diamonds against the local AppServer. The earning tests cover
 * the daily limits on roulette spins and videos. The redeeming tests cover the cost check before a
 * redeem, the withdrawal form's field checks and each server answer, the one-time R$0,10 gift, and
 * the non-PIX products. AppServer.stop() and start() act as the network going down and coming back
 * within one test. Because the helpers always read from the current activity, a check follows
 * whichever screen the last tap opened.
 */
package br.com.meltefen;

import static br.com.meltefen.start.AppStart.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import appserver.AppServer;

public class RedeemTest extends AppTest {

    private static String text(int id) {
        // Reads the view from whichever activity is current at the moment of the call, so it
        // follows the screen changes that taps cause.
        return ((TextView) current().findViewById(id)).getText().toString();
    }

    private static void openSacar(String product) throws Exception {
        // This goes through the Redeem tab, the product row and the confirm dialog's Sim. The user
        // must already hold enough coins, otherwise the insufficient dialog opens and the
        // SacarActivity assertion fails.
        tap("Resgatar");
        tap(product);
        tap("Sim");
        assertTrue(current() instanceof SacarActivity);
    }

    /** A new user with the one diamond that the R$0,10 needs opens it and chooses the CPF key. */
    private static String openBonusAsNewUser() throws Exception {
        String uid = signIn();
        setUser(uid, "coins", 1L);
        openSacar("R$0,10 no PIX");
        tap("Tipo de chave");
        tap("CPF");
        return uid;
    }

    @Test
    public void rouletteCreditsEachSpinUpToFiveADay() throws Exception {
        String uid = signIn();
        tap("Roleta");
        long total = 0;
        for (int spin = 0; spin < 5; spin++) {
            tap("Girar agora");
            assertTrue(text(R.id.info), text(R.id.info).matches("Você ganhou\n\\d+ diamantes"));
            // The result text reads "Você ganhou", a line break, then the prize; dropping every
            // non-digit leaves the prize, and the five prizes are summed.
            total += Long.parseLong(text(R.id.info).replaceAll("\\D", ""));
        }
        assertEquals(total, user(uid).get("coins"));
        // A sixth spin on the same day is refused with the limit message and adds nothing, so the
        // stored balance still equals the sum.
        tap("Girar agora");
        assertEquals("Você já girou a roleta 5 vezes hoje, volte após às 21:00 para girar novamente.", text(R.id.info));
        tap("Voltar");
        assertTrue(shows("  " + total + "\n"));
    }

    @Test
    public void rewardedVideosPaySevenUpToTenADay() throws Exception {
        String uid = signIn();
        tap("Vídeos");
        tap("Carregar vídeo");
        for (int video = 1; video <= 10; video++) {
            tap("Assistir");
            assertEquals("Você ganhou 7 diamantes", toast());
        }
        tap("Assistir");
        assertEquals("Você já assistiu 10 vídeos hoje, volte amanhã!", toast());
        // Ten videos at 7 diamonds each give 10 × 7 = 70, and the refused eleventh adds nothing.
        assertEquals(70L, user(uid).get("coins"));
    }

    @Test
    public void rewardCostDecidesBetweenInsufficientAndConfirm() throws Exception {
        String uid = signIn();
        // 7119 is one below the 7120 cost of the first product, so the dialog shows both numbers;
        // at 7120 the confirm dialog opens instead.
        setUser(uid, "coins", 7119L);
        tap("Resgatar");
        tap("R$5 no PIX");
        assertTrue(shows("Pontos insuficientes\n  Para resgatar este item você precisa de 7120 diamantes.\n  \n  Você tem 7119 diamantes."));
        tap("Entendi");
        setUser(uid, "coins", 7120L);
        tap("Resgatar");
        tap("R$5 no PIX");
        assertTrue(shows("Quer mesmo resgatar este prêmio?\n  R$5 no PIX\n  Cancelar\n  Sim"));
        tap("Cancelar");
        assertFalse(shows("Quer mesmo"));
        tap("R$5 no PIX");
        tap("Sim");
        // The first product row passes index 0 as the "indice" extra, which the withdrawal screen
        // uses for its title.
        assertEquals(0, current().getIntent().getIntExtra("indice", -1));
        assertEquals("Resgatar: R$5 no PIX", text(R.id.textViewProduto));
    }

    @Test
    public void pixWithdrawalChecksTheFieldsAndEachServerAnswer() throws Exception {
        String uid = signIn();
        tap("Menu");
        tap("Histórico de resgates");
        // With no withdrawals yet, the history only shows the empty-list toast.
        assertEquals("Nenhum registro até o momento.", toast());
        setUser(uid, "coins", 20000L);
        openSacar("R$5 no PIX");
        // Submitting before a key type is chosen sets the error on the key type field.
        tap("Resgatar");
        assertEquals("ESCOLHA O TIPO DE CHAVE", ((EditText) current().findViewById(R.id.tipoChave)).getError().toString());
        tap("Tipo de chave");
        tap("CPF");
        // The label=value form of tap types the value into the field with that label; five digits
        // fail the form's own length check.
        tap("Chave PIX=12345");
        tap("Resgatar");
        assertEquals("INSIRA UMA CHAVE VÁLIDA", ((EditText) current().findViewById(R.id.chaveValor)).getError().toString());
        // Seven digits pass the form, but the server needs 11 digits for a CPF key, so it answers
        // with the wrong-key text and toast.
        tap("Chave PIX=1234567");
        tap("Resgatar");
        assertEquals("CHAVE PIX ESTÁ ERRADA.\nCORRIJA E TENTE NOVAMENTE.", text(R.id.textView6));
        assertEquals("CHAVE PIX INVÁLIDA", toast());
        tap("Chave PIX=529.982.247-25");
        tap("Resgatar");
        assertTrue(text(R.id.textViewProduto).startsWith("Resgate feito com sucesso."));
        // The formatted CPF passes, leaving 20000 − 7120 = 12880 coins and saving the key as "CPF:
        // " followed by the typed value.
        assertEquals(12880L, user(uid).get("coins"));
        assertEquals("CPF: 529.982.247-25", user(uid).get("pix"));

        tap("Voltar");
        openSacar("R$5 no PIX");
        assertEquals("Você possui uma chave salva:\nCPF: 529.982.247-25", text(R.id.textView6));
        // Dropping the balance below the cost makes the saved-key withdrawal fail with the Error
        // toast.
        setUser(uid, "coins", 7119L);
        tap("Usar chave salva");
        assertEquals("Error", toast());
        tap("Reportar um problema");
        assertEquals(Intent.ACTION_SENDTO, lastSent().getAction());
        // The problem report is an email intent whose body carries the current balance and the
        // uid.
        assertTrue(lastSent().getStringExtra(Intent.EXTRA_TEXT).contains("MEUS PONTOS: 7119\nMEU ID: " + uid + "\n"));

        tap("Voltar");
        tap("Menu");
        tap("Histórico de resgates");
        assertTrue(current() instanceof ResgatesActivity);
        // The history row lists product, key, status and cost in that order.
        assertTrue(shows("R$5 no PIX\n  CPF: 529.982.247-25\n  Pendente\n  7120 diamantes"));
    }

    @Test
    public void pixBonusTakesElevenDigitsAndHandlesEachAnswer() throws Exception {
        String first = openBonusAsNewUser();
        tap("Chave PIX CPF (Apenas números)=529.982.247-25999");
        // The bonus key field keeps only digits and at most eleven of them, so separators and
        // extra digits are dropped as they are typed.
        assertEquals("52998224725", ((EditText) current().findViewById(R.id.chaveValor)).getText().toString());
        // Only the final check digit differs from the valid key used next, so the server's CPF
        // check rejects it.
        tap("Chave PIX CPF (Apenas números)=52998224724");
        tap("Resgatar");
        assertEquals("CPF INVÁLIDO", text(R.id.textView6));
        tap("Chave PIX CPF (Apenas números)=52998224725");
        AppServer.stop();
        tap("Resgatar");
        // With the server stopped the request fails and the button still reads Resgatar, so the
        // same tap can be retried after start().
        assertEquals("Resgatar", text(R.id.solicitarResgate));
        // start() takes the same address the app calls, read from its R.string.url resource.
        AppServer.start(current().getString(R.string.url));
        tap("Resgatar");
        assertEquals("Resgate feito com sucesso.\nVocê vai receber os R$0,10 em até dois dias úteis.", text(R.id.textViewProduto));
        assertEquals(true, user(first).get("bonus"));

        // A second new user with the same CPF is refused, because each CPF can claim the gift
        // once; the button then reads "Já resgatou".
        openBonusAsNewUser();
        tap("Chave PIX CPF (Apenas números)=52998224725");
        tap("Resgatar");
        assertEquals("ESTA CHAVE PIX CPF JÁ RESGATOU O PRESENTE DE R$0,10.", text(R.id.textView6));
        assertEquals("Já resgatou", text(R.id.solicitarResgate));
    }

    @Test
    public void freeFireAndPaypalTakeAnIdOfSixCharactersOrMore() throws Exception {
        String uid = signIn();
        // 13120 = 6000 for the 120 dimas product + 7120 for R$5 Paypal, so the two redeems
        // together leave 0.
        setUser(uid, "coins", 13120L);
        openSacar("120 dimas");
        tap("ID do FreeFire:=12345");
        tap("Resgatar");
        // Five characters fail the six-character minimum, and the error set on the field is an
        // empty text.
        assertEquals("", ((EditText) current().findViewById(R.id.chaveValor)).getError().toString());
        tap("ID do FreeFire:=123456");
        AppServer.stop();
        tap("Resgatar");
        // With the server down the request fails with a generic error toast and nothing is
        // charged, so the retry after start() succeeds.
        assertEquals("Ocorreu um erro. Tente novamente mais tarde.", toast());
        AppServer.start(current().getString(R.string.url));
        tap("Resgatar");
        assertTrue(text(R.id.textViewProduto).startsWith("Resgate feito com sucesso."));
        tap("Voltar");
        openSacar("R$5 Paypal");
        tap("E-mail do Paypal:=eu@paypal.example");
        tap("Resgatar");
        assertTrue(text(R.id.textViewProduto).startsWith("Resgate feito com sucesso."));
        assertEquals(0L, user(uid).get("coins"));
    }
}

/*
 * Redeems an invite code typed into a field: an empty entry is flagged on the field and sends
 * nothing, and otherwise a GET goes to the referral endpoint with the code and the user's uid.
 * While the request is out the button reads "Aguarde...", and both callbacks restore its label on
 * the UI thread before reporting. The reply splits three ways: a network failure or non-success
 * status gives a generic error toast, a body of "1" credits the user and closes the screen, and
 * any other successful body marks the code invalid on the field.
 */
package br.com.meltefen;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Invite code typed by hand: the same redeem call as MainActivity.checkDeepLink. "1" credits the
 * user and closes the screen; any other answer means the code is not valid for this user.
 */
public class CodigoActivity extends AppCompatActivity {

    private ImageView voltarBtn;
    private TextInputEditText chaveValor;
    private TextView solicitarResgate;
    private final OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codigo);

        voltarBtn = findViewById(R.id.voltarBtn);
        chaveValor = findViewById(R.id.chaveValor);
        solicitarResgate = findViewById(R.id.solicitarResgate);

        voltarBtn.setOnClickListener(view -> finish());
        solicitarResgate.setOnClickListener(view -> {
            // Trimmed first, so "  ab12  " is sent as "ab12" and a field of only spaces counts as
            // empty.
            String code = chaveValor.getText().toString().trim();
            if (code.isEmpty()) {
                chaveValor.setError("INSIRA UM CÓDIGO");
            } else {
                resgatarCodigo(code);
            }
        });
    }

    private void resgatarCodigo(String code) {
        solicitarResgate.setText("Aguarde...");
        // Uri.encode keeps the code a single path segment: "A B/1" becomes "A%20B%2F1" instead of
        // adding a segment to the URL.
        String url = getString(R.string.url) + "/app/api/referral/" + Uri.encode(code) + "/" + MainActivity.getUserUid();
        Log.d("APP_TAG", url);
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(() -> {
                    solicitarResgate.setText("Resgatar código");
                    Toast.makeText(CodigoActivity.this, "Ocorreu um erro. Tente novamente mais tarde.", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String body = response.body().string();
                // null marks a failed status, which keeps it apart from a successful answer that
                // is simply not "1".
                String resultado = response.isSuccessful() ? body : null;
                runOnUiThread(() -> {
                    solicitarResgate.setText("Resgatar código");
                    if (resultado == null) {
                        Toast.makeText(CodigoActivity.this, "Ocorreu um erro. Tente novamente mais tarde.", Toast.LENGTH_SHORT).show();
                    } else if (resultado.equals("1")) {
                        // The amount named in the toast comes from the code_coins string resource,
                        // not from the server's answer.
                        Toast.makeText(CodigoActivity.this, "Código resgatado. Você ganhou " + getString(R.string.code_coins), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        chaveValor.setError("CÓDIGO INVÁLIDO");
                        Toast.makeText(CodigoActivity.this, "Código inválido", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}

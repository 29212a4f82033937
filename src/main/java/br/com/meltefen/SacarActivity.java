/*
 * Collects a payout destination for a chosen reward and sends it to the backend. onCreate reads
 * the "indice" and "produto" extras and sets the pix, pixBonus, freefire or paypal flags; these
 * drive the form hints, input filtering, validation and which request is sent. Tapping
 * solicitarResgate goes to requestBonus for the CPF bonus or to requestWithdraw otherwise; both
 * enqueue an asynchronous OkHttp GET and map the body code ("1", "2", ...) to UI changes posted
 * back with runOnUiThread. The button's own text serves as the busy flag: a request starts only
 * while it reads "Resgatar", and setFalhou or a "2" reply puts that text back.
 */
package br.com.meltefen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class SacarActivity extends AppCompatActivity {
    private ImageView voltarBtn;
    private final OkHttpClient client = new OkHttpClient();
    private TextView produtoNome, solicitarResgate, textoObs, chaveSalva, usarChaveSalva, reportarBug;
    private AutoCompleteTextView chaveTipo;
    private TextInputEditText chaveValor;
    private TextInputLayout layoutTipo, layoutValor;
    /**
     * Mode flags are set once in onCreate from indice; escolheuTipo turns true only when the user
     * picks a key type from the dropdown, and every PIX request requires it.
     */
    private boolean escolheuTipo = false, pix = false, pixBonus = false, paypal = false, freefire = false, googleplay = false;
    /**
     * tipo holds the picked key type plus ": " (for example "EMAIL: ") and is prepended to the
     * typed key; userPix is the saved key offered for reuse.
     */
    private String tipo = "", userPix;
    /**
     * chaveCPF is the single-option list shown for the bonus, so CPF is the only type that can be
     * picked there.
     */
    String[] chaves = {"CPF", "EMAIL", "TELEFONE", "ALEATÓRIA", "CNPJ"}, chaveCPF = {"CPF"};
    ArrayAdapter<String> adapterChaves;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sacar);

        voltarBtn = findViewById(R.id.voltarBtn);
        produtoNome = findViewById(R.id.textViewProduto);
        chaveTipo = findViewById(R.id.tipoChave);
        solicitarResgate = findViewById(R.id.solicitarResgate);
        textoObs = findViewById(R.id.textView7);
        chaveValor = findViewById(R.id.chaveValor);
        layoutTipo = findViewById(R.id.textInputLayout);
        layoutValor = findViewById(R.id.textField);
        chaveSalva = findViewById(R.id.textView6);
        usarChaveSalva = findViewById(R.id.textView8);
        reportarBug = findViewById(R.id.textView9);

        // userPix is dereferenced below with equals, so a null value throws inside the try and is
        // reported by its catch.
        userPix = MainActivity.getUserPix();

        // Everything up to the listeners sits in one try, so a failure here (for example getExtras
        // returning null) is logged and toasted, and no listener after the failing line gets
        // attached.
        try {
            Bundle extras = getIntent().getExtras();
            // indice: 0-3 PIX, 8 PIX bonus (CPF only), 6-7 FreeFire, any other PayPal

            int indice = extras.getInt("indice");
            String produto = extras.getString("produto");


            // Indices 4, 5 and any other value not listed fall to the paypal branch, which hides
            // the key-type dropdown.
            if (indice == 0 || indice == 1 || indice == 2 || indice == 3) {
                pix = true;
                layoutValor.setHint("Chave PIX");
            } else if (indice == 8) {
                pix = true;
                pixBonus = true;
                layoutValor.setHint("Chave PIX CPF (Apenas números)");

            } else if (indice == 6 || indice == 7) {
                freefire = true;
                layoutTipo.setVisibility(View.GONE);
                chaveTipo.setVisibility(View.GONE);
                layoutValor.setHint("ID do FreeFire:");
            } else {
                paypal = true;
                layoutTipo.setVisibility(View.GONE);
                chaveTipo.setVisibility(View.GONE);
                layoutValor.setHint("E-mail do Paypal:");
            }
            produtoNome.setText("Resgatar: " + produto);

            // The saved key is offered only for regular PIX; for the bonus the same label shows
            // its rules instead, and the freefire and paypal modes show neither.
            if (!userPix.equals("") && pix) {
                if (!pixBonus) {

                    chaveSalva.setText("Você possui uma chave salva:\n" + userPix);
                    chaveSalva.setVisibility(View.VISIBLE);
                    usarChaveSalva.setVisibility(View.VISIBLE);

                } else {
                    chaveSalva.setText("- Válido apenas uma vez\n- Válido apenas para chave pix CPF");
                    chaveSalva.setVisibility(View.VISIBLE);
                }
            }

            usarChaveSalva.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The saved key is sent as stored, without a tipo prefix, and without checking
                    // the button text; the link is only visible in regular PIX mode with a saved
                    // key.
                    if (!userPix.equals("")) {

                        requestWithdraw(userPix, indice);
                    }

                }
            });

            chaveValor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // In bonus mode the field is reduced to at most 11 digits, e.g.
                    // "123.456.789-09" becomes "12345678909"; the replace re-enters this watcher,
                    // which then finds only digits and leaves the text alone.
                    if (pixBonus) {
                        String string = editable.toString();

                        String justNumbers = string.replaceAll("[^\\d]", "");

                        if (!string.equals(justNumbers)) {
                            editable.replace(0, editable.length(), justNumbers);
                        }

                        if (justNumbers.length() > 11) {
                            editable.replace(0, editable.length(), justNumbers.substring(0, 11));
                        }
                    }
                }
            });

            // The bonus accepts only CPF keys, so its dropdown offers just that option.
            if (pixBonus) {
                adapterChaves = new ArrayAdapter<String>(this, R.layout.drop_down, chaveCPF);
            } else {
                adapterChaves = new ArrayAdapter<String>(this, R.layout.drop_down, chaves);
            }

            chaveTipo.setAdapter(adapterChaves);

            chaveTipo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    escolheuTipo = true;
                    chaveTipo.setError(null);
                    // The chosen label becomes the key prefix, e.g. picking "CPF" makes tipo "CPF:
                    // ".
                    String item = adapterView.getItemAtPosition(i).toString();
                    tipo = item + ": ";
                }
            });
            voltarBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            solicitarResgate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any other text ("Aguarde...", "Erro", "Já resgatou") means a request is
                    // pending or the flow has ended, so the tap only shows a toast.
                    if (solicitarResgate.getText().toString().equals("Resgatar")) {
                        if (pix) {
                            if (escolheuTipo) {
                                // length() > 5 requires at least six characters; anything longer
                                // is accepted here and the server decides validity, replying "2"
                                // when the key is rejected.
                                if (chaveValor.length() > 5) {
                                    if (pixBonus) {
                                        // The bonus is refused locally when MainActivity already
                                        // records it as redeemed, so no request is sent.
                                        if (MainActivity.getUserBonus()) {
                                            Toast.makeText(SacarActivity.this, "Você já resgatou os R$0,10", Toast.LENGTH_LONG).show();
                                        } else {
                                            requestBonus();
                                        }
                                    } else
                                        requestWithdraw(tipo + chaveValor.getText().toString(), indice);
                                } else {
                                    chaveValor.setError("INSIRA UMA CHAVE VÁLIDA");
                                }
                            } else {
                                chaveTipo.setError("ESCOLHA O TIPO DE CHAVE");
                            }
                        } else if (freefire || paypal) {
                            if (chaveValor.length() > 5) {
                                // The PIX path leaves setting "Aguarde..." to requestWithdraw and
                                // requestBonus, which do it before sending.
                                solicitarResgate.setText("Aguarde...");
                                requestWithdraw(chaveValor.getText().toString(), indice);
                            } else {
                                chaveValor.setError("");
                            }
                        }
                    } else {
                        Toast.makeText(SacarActivity.this, "Aguarde...", Toast.LENGTH_LONG).show();
                    }

                }
            });

            reportarBug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps;
                    // the body carries coins, uid and indice so support can identify the failing
                    // withdrawal.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));

                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"bugs@support.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "REPORTAR BUG - " + MainActivity.getUserEmail());

                    String text = "NAO ESTOU CONSEGUINDO SACAR \n";
                    text += "MEUS PONTOS: " + MainActivity.getUserCoins() + "\n";
                    text += "MEU ID: " + MainActivity.getUserUid() + "\n";
                    text += "VERSAO APP: 1.5\n";
                    text += "APP: br.com.meltefen\n";
                    text += "TIPO RESGATE: " + indice + "\n";
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            Log.d("APP_TAG", e.getMessage());

            Toast.makeText(this, "Error" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the bonus request; the CPF goes straight into the path, since the watcher keeps the
     * field to digits only. Reply "1" means paid, "2" an invalid CPF (button restored for another
     * try), "3" an unknown user, "4" already redeemed; anything else is an unexpected error. "3",
     * "4" and errors leave the button on a text other than "Resgatar", which blocks further taps.
     */
    private void requestBonus() {
        solicitarResgate.setText("Aguarde...");

        String userUid = MainActivity.getUserUid();

        String url = getString(R.string.url) + "/app/api/gift/" + userUid + "/" + chaveValor.getText().toString();
        Log.d("APP_TAG", url);
        Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue runs these callbacks on an OkHttp background thread, which is why every view
        // change is wrapped in runOnUiThread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                setFalhou();
            }

            @Override
            public void onResponse(Response response) throws IOException {

                if (response.isSuccessful()) {
                    try {
                        // Reading the whole body with string() also closes it; the comparisons
                        // below are exact, so any extra whitespace lands in the error branch.
                        String s = response.body().string();
                        Log.d("APP_TAG", s);

                        if (s.equals("1")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    chaveSalva.setVisibility(View.INVISIBLE);
                                    setConcluido("Resgate feito com sucesso.\nVocê vai receber os R$0,10 em até dois dias úteis.");
                                }
                            });

                        } else if (s.equals("2")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    solicitarResgate.setText("Resgatar");
                                    chaveSalva.setText("CPF INVÁLIDO");
                                    Toast.makeText(SacarActivity.this, "CPF INVÁLIDO", Toast.LENGTH_SHORT).show();

                                }
                            });
                        } else if (s.equals("3")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    solicitarResgate.setText("Erro");
                                    chaveSalva.setText("USUÁRIO NÃO EXISTE. CLIQUE EM SAIR E REFAÇA O LOGIN");
                                }
                            });
                        } else if (s.equals("4")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    solicitarResgate.setText("Já resgatou");
                                    chaveSalva.setText("ESTA CHAVE PIX CPF JÁ RESGATOU O PRESENTE DE R$0,10.");
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    solicitarResgate.setText("Erro");
                                    chaveSalva.setText("OCORREU UM ERRO INESPERADO");
                                }
                            });
                        }

                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                solicitarResgate.setText("Erro");
                                chaveSalva.setText("OCORREU UM ERRO INESPERADO");
                            }
                        });
                    }

                } else {
                    // The unread body of a failed response is closed to release its connection.
                    response.body().close();
                    setFalhou();
                }
            }
        });
    }

    public void requestWithdraw(String chave, int indice) {
        solicitarResgate.setText("Aguarde...");
        // Hiding the saved-key link while the request is pending keeps it from sending a second
        // request, because that link does not check the button text.
        chaveSalva.setVisibility(View.INVISIBLE);
        usarChaveSalva.setVisibility(View.INVISIBLE);
        String userUid = MainActivity.getUserUid();

        String url = getString(R.string.url) + "/app/api/withdraw/" + userUid + "/" + indice + "/" + Uri.encode(chave);
        Log.d("APP_TAG", url);
        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                setFalhou();
            }

            @Override
            public void onResponse(Response response) throws IOException {

                // An HTTP error status is handled like a network failure, which lets the user
                // retry.
                if (response.isSuccessful()) {
                    try {
                        String s = response.body().string();
                        Log.d("APP_TAG", s);

                        if (s.equals("1")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String mensagem = "Resgate feito com sucesso.\nSerá pago em até dois dias úteis. \n\nVocê vai receber mais informações no seu e-mail:\n" + MainActivity.getUserEmail();
                                    setConcluido(mensagem);
                                }
                            });
                        } else if (s.equals("2")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    chaveSalva.setText("CHAVE PIX ESTÁ ERRADA.\nCORRIJA E TENTE NOVAMENTE.");
                                    chaveSalva.setVisibility(View.VISIBLE);
                                    Toast.makeText(SacarActivity.this, "CHAVE PIX INVÁLIDA", Toast.LENGTH_LONG).show();
                                    solicitarResgate.setText("Resgatar");
                                }
                            });
                        } else {
                            // Unlike setFalhou, this branch does not restore "Resgatar", so the
                            // user's way forward is the bug-report link shown here.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SacarActivity.this, "Error", Toast.LENGTH_SHORT).show();
                                    reportarBug.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reportarBug.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                } else {
                    response.body().close();
                    setFalhou();
                }
            }
        });
    }

    /** A request that failed or was refused: says so and lets the user tap Resgatar again. */
    private void setFalhou() {
        // Called from OkHttp threads, so it posts its own UI work instead of relying on the
        // caller.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SacarActivity.this, "Ocorreu um erro. Tente novamente mais tarde.", Toast.LENGTH_SHORT).show();
                solicitarResgate.setText("Resgatar");
            }
        });
    }

    /**
     * Touches views directly, so callers must already be on the UI thread, as both request
     * callbacks are. Hiding the button, inputs and saved-key label leaves the message in the title
     * and the back button, so no further request can be started.
     */
    private void setConcluido(String msg) {
        try {
            chaveSalva.setVisibility(View.INVISIBLE);
            solicitarResgate.setVisibility(View.INVISIBLE);
            produtoNome.setText(msg);
            textoObs.setText("");
            layoutValor.setVisibility(View.GONE);
            chaveValor.setVisibility(View.GONE);
            layoutTipo.setVisibility(View.GONE);
            chaveTipo.setVisibility(View.GONE);

        } catch (Exception e) {
            Log.d("APP_TAG", e.getMessage()+":");
        }

    }


}

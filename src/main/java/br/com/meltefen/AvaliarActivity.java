/*
 * Rates the app from a single button: a tap opens the app's store listing and, at the same time,
 * sends a GET to the server's rate endpoint for the signed-in user's uid. The answer arrives on an
 * OkHttp thread and is handled on the UI thread. There a body of exactly "1" thanks the user and
 * closes the screen, and anything else keeps it open with a notice that the rating is already
 * recorded.
 */
package br.com.meltefen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Asks for a rating: opens the app's store page and tells the server, which credits the rating
 * reward the first time only.
 */
public class AvaliarActivity extends AppCompatActivity {

    private ImageView voltarBtn;
    private TextView buttonAvaliar;
    private final OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaliar);

        voltarBtn = findViewById(R.id.voltarBtn);
        buttonAvaliar = findViewById(R.id.buttonAvaliar);

        voltarBtn.setOnClickListener(view -> finish());
        // Both steps run on every tap, so the store page opens even when the server later answers
        // that the rating was already counted.
        buttonAvaliar.setOnClickListener(view -> {
            abrirLoja();
            avaliar();
        });
    }

    private void abrirLoja() {
        try {
            // The market: scheme opens the store app directly; when no app takes it, startActivity
            // throws ActivityNotFoundException and the web listing is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void avaliar() {
        String url = getString(R.string.url) + "/app/api/rate/" + MainActivity.getUserUid();
        Log.d("APP_TAG", url);
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(() -> Toast.makeText(AvaliarActivity.this, "Ocorreu um erro. Tente novamente mais tarde.", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String body = response.body().string();
                // A non-success status becomes an empty result, so it takes the same branch as any
                // answer other than "1".
                String resultado = response.isSuccessful() ? body : "";
                runOnUiThread(() -> {
                    if (resultado.equals("1")) {
                        Toast.makeText(AvaliarActivity.this, "Obrigado pela avaliação! Você ganhou 50 diamantes", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(AvaliarActivity.this, "Sua avaliação já foi registrada", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}

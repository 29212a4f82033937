/*
 * Shows the user's statement in a RecyclerView: one row is listed while the request to the extract
 * endpoint runs, and the answer replaces it. The body is one ';'-separated string read three
 * fields at a time. Each triple becomes a row with the third field as its amount and the first two
 * joined by a line break. Every change to the shared menu list happens on the UI thread and is
 * followed by setAdapter, which hands the list to a new MenuAdapter.
 */
package br.com.meltefen;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's statement: credits and debits from the server, newest first, three ';'-separated
 * fields each (date; description; amount).
 */
public class ExtratoActivity extends AppCompatActivity {

    private ImageView voltarBtn;
    private RecyclerView mRecyclerView;
    private ArrayList<MenuLista> menu;
    private final OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extrato);
        voltarBtn = findViewById(R.id.voltarBtn);
        voltarBtn.setOnClickListener(view -> finish());
        menu = new ArrayList<>();
        getExtrato();
    }

    private void getExtrato() {
        // Added before the request so the list is not blank while waiting; every callback clears
        // it before showing its result.
        menu.add(new MenuLista(0, "", "", 0, 4));
        setAdapter();
        String url = getString(R.string.url) + "/app/api/extract/user/" + MainActivity.getUserUid();
        Log.d("APP_TAG", url);

        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(() -> {
                    menu.clear();
                    Toast.makeText(ExtratoActivity.this, "Ocorreu um erro. Tente novamente mais tarde.", Toast.LENGTH_SHORT).show();
                    setAdapter();
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resp = response.body().string();
                    runOnUiThread(() -> {
                        menu.clear();
                        try {
                            // Worked example: "d1;Bônus;50;d2;Saque;-20" gives two rows, amounts
                            // 50 and -20. An empty body splits to [""], so get(i + 2) throws and
                            // the catch shows "Nenhum registro". A field count that is not a
                            // multiple of three fails the same way, and the catch drops every row
                            // already added.
                            List<String> dados = Arrays.asList(resp.split(";"));
                            for (int i = 0; i < dados.size(); i = i + 3) {
                                menu.add(new MenuLista(0, dados.get(i + 2), dados.get(i) + "\n" + dados.get(i + 1), 0, 7));
                            }
                        } catch (Exception exception) {
                            menu.clear();
                            Toast.makeText(ExtratoActivity.this, "Nenhum registro no momento", Toast.LENGTH_SHORT).show();
                        }
                        setAdapter();
                    });
                } else {
                    // The body is closed before reusing onFailure, which posts its own UI-thread
                    // work, so an error status shows the same toast and empty list as a network
                    // failure.
                    response.body().close();
                    onFailure(response.request(), new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    private void setAdapter() {
        mRecyclerView = findViewById(R.id.recyclerView2);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new MenuAdapter(menu));
    }
}

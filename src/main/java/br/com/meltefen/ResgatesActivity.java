/*
 * Shows the current user's withdrawal history in a list fetched from the server. onCreate binds
 * the back button, creates the shared menu list and calls getResgates, which puts one entry in the
 * list and then asks the server for the withdrawals of MainActivity.getUserUid() on a background
 * thread. The plain-text reply is split into records, and each record becomes a MenuLista entry.
 * Every outcome ends with setAdapter on the UI thread, which rebuilds the RecyclerView from menu.
 */
package br.com.meltefen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResgatesActivity extends AppCompatActivity {

    private ImageView voltarBtn;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<MenuLista> menu;
    private final OkHttpClient client = new OkHttpClient();

    private MaxAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resgates);
        loadElements();
        // menu has to exist before getResgates runs, because that method adds to it straight away.
        menu = new ArrayList<>();
        getResgates();
    }

    private void getResgates() {
        // Until the reply arrives, the list holds this single entry built with last argument 4;
        // every later path clears menu first, so this entry is replaced.
        menu.add(new MenuLista(0, "", "", 0, 4));
        setAdapter();
        String url = getString(R.string.url) + "/app/api/withdrawals/user/" + MainActivity.getUserUid();
        Log.d("APP_TAG", url);

        Request request = new Request.Builder().url(url).build();

        // enqueue runs the callbacks on an OkHttp worker thread, so every change to menu and the
        // views is posted through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        menu.clear();
                        Toast.makeText(ResgatesActivity.this, "Ocorreu um erro. Tente novamente mais tarde.", Toast.LENGTH_SHORT).show();
                        setAdapter();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        // The body is read here on the worker thread, and only the finished string
                        // is passed to the UI thread.
                        final String resp = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    menu.clear();
                                    // Each record takes five ';'-separated fields
                                    List<String> dados = Arrays.asList(resp.split(";"));
                                    // For "a;b;c;d;e" one entry is added, with header "a\nb\nc"
                                    // and text "d\ne". If the field count is not a multiple of
                                    // five, dados.get throws on the last partial record and the
                                    // catch shows the no-records message. An empty reply splits
                                    // into one empty field and ends the same way.
                                    for (int i = 0; i < dados.size(); i=i+5) {
                                        String cabecalho = dados.get(i) + "\n" + dados.get(i+1) + "\n" + dados.get(i+2);
                                        menu.add(new MenuLista(0, dados.get(i + 3) + "\n" + dados.get(i + 4), cabecalho, 0, 7));
                                    }
                                    setAdapter();
                                } catch (Exception exception) {
                                    menu.clear();
                                    Toast.makeText(ResgatesActivity.this, "Nenhum registro no momento", Toast.LENGTH_SHORT).show();
                                    setAdapter();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // A failure while reading the body takes the same error path as a network
                        // failure.
                        onFailure(response.request(), new IOException(e));
                    }
                } else {
                    // The body of a non-2xx reply is never read, so it is closed here before the
                    // error path runs.
                    response.body().close();
                    onFailure(response.request(), new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * Each call makes a new layout manager and a new MenuAdapter over menu and attaches both, so
     * it is called again after every change to the list.
     */
    public void setAdapter() {
        mRecyclerView = findViewById(R.id.recyclerView2);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new MenuAdapter(menu);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadElements() {
        voltarBtn = findViewById(R.id.voltarBtn);
        voltarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

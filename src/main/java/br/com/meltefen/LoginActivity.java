/*
 * Gates the app behind Google sign-in through Firebase Auth. With a current user already present,
 * onCreate skips the layout and forwards at once. Otherwise the button opens a terms dialog, and
 * agreeing starts the provider sign-in. A successful sign-in reads the user's Firestore document,
 * creates it only when it does not exist, and then starts MainActivity. abrirMain passes on the
 * launching intent's data and finishes this activity, so Back from the home screen does not return
 * here.
 */
package br.com.meltefen;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Launcher. A signed-in user goes straight on to MainActivity; anyone else agrees to the terms and
 * signs in with Google, and a new account gets its users/{uid} document with every field that
 * MainActivity reads. The intent's data (a shared link) is handed on to MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore db;
    private Button buttonLogin;
    private ProgressBar progressBar;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAuth = FirebaseAuth.getInstance();
        db = FirebaseFirestore.getInstance();

        // A remembered session goes straight on without ever showing the login layout.
        if (firebaseAuth.getCurrentUser() != null) {
            abrirMain();
            return;
        }

        setContentView(R.layout.activity_login);
        buttonLogin = findViewById(R.id.buttonLogin);
        progressBar = findViewById(R.id.progressBar);
        buttonLogin.setOnClickListener(view -> startTermos());
    }

    private void startTermos() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup);
        TextView textView = dialog.findViewById(R.id.textView);
        TextView textViewTermos = dialog.findViewById(R.id.textViewTermos);
        textView.setText(R.string.login_terms_title);
        textViewTermos.setText(R.string.login_terms_desc);

        // The dialog window is widened to full width and given a transparent background, so only
        // the popup layout's own drawing shows.
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnOK = dialog.findViewById(R.id.btn_okay);
        btnOK.setText(R.string.login_terms_btn_agree);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setText(R.string.login_terms_btn_cancel);

        btnCancel.setOnClickListener(view -> dialog.dismiss());
        btnOK.setOnClickListener(view -> {
            dialog.dismiss();
            entrar();
        });
        dialog.show();
    }

    private void entrar() {
        // The button is hidden while sign-in runs so a second flow cannot start; the failure
        // listener shows it again.
        buttonLogin.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        firebaseAuth.startActivityForSignInWithProvider(this, OAuthProvider.newBuilder("google.com").build())
                .addOnSuccessListener(this, authResult -> criarUsuario(authResult.getUser()))
                .addOnFailureListener(this, e -> {
                    Toast.makeText(this, "Não foi possível entrar: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    buttonLogin.setVisibility(View.VISIBLE);
                });
    }

    /** Creates the user's document on the first sign-in, then opens the home screen. */
    private void criarUsuario(FirebaseUser user) {
        DocumentReference docRef = db.collection("users").document(user.getUid());
        docRef.get().addOnSuccessListener(this, snapshot -> {
            // An existing document is left untouched, so a returning user's coins and flags
            // survive a new sign-in.
            if (snapshot.exists()) {
                abrirMain();
                return;
            }
            // Every counter starts at 0 as a Long, every flag starts as false except permissions,
            // and pix starts empty.
            Map<String, Object> dados = new HashMap<>();
            dados.put("coins", 0L);
            dados.put("referrals", 0L);
            dados.put("referrals_earnings", 0L);
            dados.put("valid_referrals", 0L);
            dados.put("withdraw", false);
            dados.put("bonus", false);
            dados.put("referral", false);
            dados.put("rated", false);
            dados.put("permissions", true);
            dados.put("pix", "");
            // The invite code is the first six uid characters, upper-cased with Locale.ROOT so the
            // result does not depend on the device language; a uid starting "k3xQp9Z" gives
            // "K3XQP9". The uid needs at least six characters or substring throws.
            dados.put("code", user.getUid().substring(0, 6).toUpperCase(Locale.ROOT));
            dados.put("img", user.getPhotoUrl() == null ? "" : user.getPhotoUrl().toString());
            // The home screen is opened only from the write's success listener, so the document
            // has been written before MainActivity starts.
            docRef.set(dados).addOnSuccessListener(this, unused -> abrirMain());
        });
    }

    private void abrirMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Carries a shared link through sign-in; on a plain launch the data is null.
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}

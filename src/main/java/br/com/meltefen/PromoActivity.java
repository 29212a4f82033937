/*
 * Shows the promotion page in a WebView with JavaScript enabled, building the URL from the base
 * string resource plus the user's referral counts, email and photo taken from MainActivity. The
 * system back action steps through the page history before closing, while the header back button
 * closes the screen at once.
 */
package br.com.meltefen;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PromoActivity extends AppCompatActivity {


    private ImageView backButton;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo);
        webView = findViewById(R.id.webview);
        backButton = findViewById(R.id.btn_back);

        webView.getSettings().setJavaScriptEnabled(true);
        // setup webview's client
        webView.setWebViewClient(new WebViewClient());
        // load url
        String url = getString(R.string.url) + "/app/api/promo/";
        // The email (keeping its '@', which paths allow) and the photo are URI-encoded. With 3 referrals
        // and 1 valid referral the path becomes ".../app/api/promo/3/1/" + email + "/" + photo.
        String photo = Uri.encode(MainActivity.getUserPhoto());
        String referrals = "" + MainActivity.getUserReferrals();
        String referrals_valid = "" + MainActivity.getUserReferralsValid();
        String email = Uri.encode(MainActivity.getUserEmail(), "@");

        url = url + referrals + "/" + referrals_valid + "/" + email + "/" + photo;
        Log.d("APP_TAG", url);
        webView.loadUrl(url);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Pages opened inside the WebView are revisited first, and the activity closes only when no
     * history remains.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

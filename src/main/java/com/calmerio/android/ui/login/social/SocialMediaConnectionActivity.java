/*
 * Connects an extra social network to the signed-in account inside a WebView. onCreate reads the
 * network name from the starting intent and builds the API's post-redirect address from the
 * network, the encoded profile page (used as both failure and success target) and the stored
 * session token. It then loads that address. A WebViewClient watches each navigation. Once a
 * landing page is reached, it shows a success toast or an error toast taken from the query, then
 * finishes the activity.
 */
package com.calmerio.android.ui.login.social;

import android.content.Context;
import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.ui.shared.BaseActivity;

import java.net.URLEncoder;

/**
 * Webview to handle post signup social media accounts connection
 */
public class SocialMediaConnectionActivity extends BaseActivity {
    private static final String EXTRA_NETWORK = "EXTRA_NETWORK";

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.webview)
    WebView mWebView;

    /**
     * Starting the activity with this intent supplies the network. Without the extra, mNetwork
     * stays null and String.format writes "null" into the request.
     */
    public static Intent getStartingIntent(Context context, final String network) {
        Intent intent = new Intent(context, SocialMediaConnectionActivity.class);
        intent.putExtra(EXTRA_NETWORK, network);
        return intent;
    }

    String mNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_media_connection);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setupDefaultActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // get network
        if (getIntent().hasExtra(EXTRA_NETWORK)) {
            mNetwork = getIntent().getStringExtra(EXTRA_NETWORK);
        }

        // The profile page is percent-encoded so it survives as a single query value. Because it
        // is both the failure and the success target, the outcome is told apart only by whether
        // the landing URL contains "error".
        final String successUrlEncoded = getUrlEncoded("https://app.service.example/#/profile");
        String postUrlFormat = "https://api.service.example/1/network/post/post.redirect?network=%s&failURL=%s&successURL=%s&token=%s";
        // The placeholders fill in order: network, failure target, success target, session token.
        String postUrl = String.format(postUrlFormat,
                mNetwork,
                successUrlEncoded,
                successUrlEncoded,
                CalmeRioApp.getInstance().getAppPreferences().getSessionToken()

        );

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("webview", "url:" + url);
                // landing page reached after a successful or failed redirect
                if (url.startsWith("https://www.service.example/") || url.startsWith("https://appdev.service.example/")) {
                    // Any occurrence of "error" anywhere in the URL counts as failure, e.g. a
                    // query containing error=network-add-existing-user.
                    if (url.indexOf("error") == -1) {
                        // success
                        Toast.makeText(SocialMediaConnectionActivity.this,
                                R.string.connected, Toast.LENGTH_LONG).show();
                    } else {
                        // error handling
                        showErrorDetails(url);
                    }
                    // finish activity
                    finish();
                }
                // Returning false lets the WebView load every URL itself, the landing page
                // included.
                return false;
            }
        });
        mWebView.loadUrl(postUrl);
    }

    private void showErrorDetails(String url) {
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
        // Reads the value of the error query parameter; when it is absent the value is null, which
        // falls through to the generic message.
        String errorCode = sanitizer.getValue("error");
        if ("network-add-existing-user".equals(errorCode)) {
            Toast.makeText(SocialMediaConnectionActivity.this,
                    R.string.user_already_exists, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(SocialMediaConnectionActivity.this,
                    R.string.unable_to_connect, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen, as back does.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //helper methods

    String getUrlEncoded(String url) {
        // If encoding throws, the unencoded url is returned instead.
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
        }
        return url;
    }

}

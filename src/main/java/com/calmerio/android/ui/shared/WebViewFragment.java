package com.calmerio.android.ui.shared;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.calmerio.android.R;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.views.LoadingView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a URL inside the App in a Webview. Links open in the Webview,
 * except market:// and mailto: links, which open in the respective app.
 */
@FragmentWithArgs
public class WebViewFragment extends Fragment {

    /**
     * Required: injectArguments throws when the arguments Bundle has no url entry.
     */
    @Arg
    String url;

    @Bind(R.id.webview)
    WebView webView;

    @Bind(R.id.loadingView)
    LoadingView loadingView;

    /**
     * Stays false unless the arguments carry it, and decides whether the close menu is offered at
     * all.
     */
    @Arg(required = false)
    boolean showClose = false;

    /**
     * When non-empty, it replaces the host activity's title as the view is created.
     */
    @Arg(required = false)
    String title;

    /**
     * Set only when the host implements WebViewFragmentCallback; when it is null, closing is
     * reported over the EventBus instead.
     */
    private WebViewFragmentCallback webViewFragmentCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before setHasOptionsMenu, otherwise showClose would still hold its
        // false default.
        FragmentArgs.inject(this);
        setHasOptionsMenu(showClose);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads capture the callback, so it is found whichever one the platform
        // invokes.
        if (context instanceof WebViewFragmentCallback) {
            webViewFragmentCallback = (WebViewFragmentCallback) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof WebViewFragmentCallback) {
            webViewFragmentCallback = (WebViewFragmentCallback) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_webview, container, false);

        // Binding must happen before webView and loadingView are used below, because they are null
        // until then.
        ButterKnife.bind(this, rootView);

        if (!TextUtils.isEmpty(title)) {
            getActivity().setTitle(title);
        }

        webView.setWebViewClient(new MyWebViewClient());
        webView.setBackgroundColor(Color.WHITE);
        webView.getSettings().setJavaScriptEnabled(true);

        // enable web view offline caching.
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccess(false);

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back steps through the page history first and closes the fragment only when
                // there is nothing left to go back to. Returning true keeps the host from also
                // handling the same key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        closeFragment();
                    }
                    return true;
                }
                return false;
            }
        });

        // Loading starts after the client is installed, so onPageStarted shows the loading view
        // for the first page too.
        webView.loadUrl(getUrl());

        return rootView;

    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls webView and loadingView, which is why MyWebViewClient checks loadingView
        // before using it.
        ButterKnife.unbind(this);
        super.onDestroyView();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Only called when setHasOptionsMenu(true) was set, that is, when showClose is true.
        menuInflater.inflate(R.menu.menu_webview, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the close item and the toolbar home button close the fragment.
        if (item.getItemId() == R.id.action_close || item.getItemId() == android.R.id.home) {
            closeFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void closeFragment() {
        // Does nothing once the fragment is detached from its activity.
        if (getActivity() != null) {
            if (webViewFragmentCallback != null) {
                webViewFragmentCallback.onWebViewFragmentClose();
            } else {
                EventBus.getDefault().post(new SystemBusEvents.BackButtonPressed());
            }
        }
    }

    /**
     * Shows the loading view while a page loads, skipped once the fragment has no activity or view.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Page callbacks can arrive after the view is torn down; the null checks skip the
            // indicator in that case.
            if (getActivity() != null && loadingView != null) {
                loadingView.show();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (getActivity() != null && loadingView != null) {
                loadingView.hide();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String uri) {
            // Returning true means the URL was handed elsewhere and the WebView does not load it;
            // returning false lets the WebView load it normally.
            if (uri == null) {
                return false;
            }

            if (uri.startsWith("market://")) {
                // A missing store app is swallowed, but true is still returned, so the WebView
                // never tries to load the market URL itself.
                try {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                } catch (ActivityNotFoundException e) {
                    // No store app can open the listing; the page stays as it is.
                }
                return true;
            }

            if (uri.startsWith("mailto:")) {
                try {
                    String mailtoPrefix = uri.replaceFirst("mailto:", "");
                    List<String> recipients = new ArrayList<>();

                    String subject = null;
                    String sBody = null;
                    String[] params = mailtoPrefix.split("[?&]");
                    // With no '?' or '&' the whole text after the prefix is the comma-separated recipient
                    // list.
                    if (params.length >= 2) {
                        String[] to = params[0].split(",");
                        recipients.addAll(Arrays.asList(to));

                        for (int i = 1; i < params.length; i++) {
                            String param = params[i];
                            String[] keyValue = param.split("=");
                            // Pairs that do not split into exactly two parts are dropped, such as
                            // an empty value or a value containing '='. Keys other than subject
                            // and body are also ignored.
                            if (keyValue.length == 2) {
                                String key = keyValue[0];
                                String value = URLDecoder.decode(keyValue[1], "UTF-8");
                                if (key.equals("subject")) {
                                    subject = value;
                                } else if (key.equals("body")) {
                                    sBody = value;
                                }
                            }
                        }
                    } else { // If no additional parameters are specified
                        String[] to = mailtoPrefix.split(",");
                        recipients.addAll(Arrays.asList(to));
                    }

                    // The message/rfc822 type steers the chooser toward email apps; subject and
                    // body extras are added only when the link carries them.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, recipients.toArray(new String[] {}));
                    if (subject != null) {
                        i.putExtra(Intent.EXTRA_SUBJECT, subject);
                    }
                    if (sBody != null) {
                        i.putExtra(Intent.EXTRA_TEXT, sBody);
                    }
                    view.getContext().startActivity(i);
                    return true;
                } catch (UnsupportedEncodingException e) {
                    // Do nothing.
                }
            }
            // Reached for every other scheme, and also when decoding a mailto: parameter fails; in
            // both cases the WebView loads the URL itself.
            return false;
        }
    }

    /**
     * Implemented by a host activity that decides how the fragment closes, in place of the
     * EventBus event.
     */
    public interface WebViewFragmentCallback {
        void onWebViewFragmentClose();
    }
}

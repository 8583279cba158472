package com.calmerio.android.ui.load.worldpay;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.ui.shared.BaseFragment;
import com.calmerio.android.ui.views.LoadingView;

import timber.log.Timber;

/*****************************************************************************************
 * This will be view only for parse the webview redirected url and to manage for success
 * and failure. In callback for this actions its interface is implemented by the hosting
 * activity to load the next step of respective procedure to load a card.
 */
@FragmentWithArgs(inherited = true)
public class LoadDebitCardWebViewFragement extends BaseFragment {

    //Interface methods will implemented by hosted activity to update state of card loading
    public interface LoadDebitCardWebViewFragementCallback {
        void waitForBeforeFinalStatge();
        void onWebViewLoadNewCardSuccess(String returnedCardToken,String amount, String currency);
        void onWebViewLoadExistingCardSuccess(String amount, String currency);
        void onWebViewErrorURL(String url);
        void onWebViewError(String message);
    }

    LoadDebitCardWebViewFragementCallback fragementCallback; //interface implemented object to perform activity managed required actions

    /**
     * These are the query parameter names read from the success callback URL.
     */
    String CALLBACK_URL_PARAM_LOAD_AMOUNT = "load_amount";
    String CALLBACK_URL_PARAM_LOAD_CURRENCY = "load_currency";
    String CALLBACK_URL_PARAM_CARD_ID = "card_id";
    String CALLBACK_URL_PARAM_SAVE_CARD = "save_card";

    @Bind(R.id.webviewToolbar) Toolbar toolbar;
    @Bind(R.id.webview) WebView mWebview;
    @Bind(R.id.loadingView) LoadingView loadingView;

    //Fields declared with FragmentArgs, injected from the arguments set by the Builder
    @Arg Float amount;
    /**
     * cardId and secCode are sent only for an existing card, and cardType only for a new card.
     */
    @Arg(required = false) String cardId;
    @Arg(required = false) String secCode;
    @Arg Boolean showNoToolbar;
    @Arg(required = false) String cardType;
    @Arg    Boolean addNew;
    @Arg String currencyCode;


    String mWebViewURL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //This will fetch argument data which were passed from other activities for this fragment.
        FragmentArgs.inject(LoadDebitCardWebViewFragement.this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_load_debitcard_webview,container,false);
        ButterKnife.bind( this, root);
        toolbar.setTitleTextColor(Color.WHITE);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets the bound views to null, which is why later asynchronous code checks
        // mWebview and loadingView for null.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //This will set the close icon on the toolbar.
        toolbar.inflateMenu(R.menu.menu_load_debit_card_webview);
        toolbar.setTitle(R.string.load_debit_webview_title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        //This will report cancel of worldpay load and exit from webview
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The close item reports a user cancel to the activity as an error message.
                if (item.getItemId() == R.id.action_close) {
                        fragementCallback.onWebViewError(getString(R.string.msg_worldpay_cancel));
                        return true;
                }

                return false;
            }
        });
        if ( showNoToolbar )
            toolbar.setVisibility(View.GONE);

        // The client is set before the first load so every redirect passes through
        // shouldOverrideUrlLoading.
        mWebview.setWebViewClient(new WorldPayWebviewClient());

        mWebview.getSettings().setJavaScriptEnabled(true);

        //Initial webview load trigger
        loadWorldPayUrl();

    }


    /**
     * loadingView is null once the view has been unbound.
     */
    private void showProgress() {
        if ( loadingView != null)
            loadingView.show();
    }

    private void hideProgress() {
        if ( loadingView != null)
            loadingView.hide();
    }


    //to parse and identify the calmerio url as success or fail.
    private boolean parseWorldpayResponseUrl( @NonNull String mUrl){
        // Any exception while parsing is logged and treated as "not a callback URL", so that URL
        // then loads in the WebView.
        try {
            return parseWorldpayUrlManaged(mUrl);
        } catch (Exception e) {
            Timber.d("Exception");
        }
        return false;
    }


    //This will identify the success / failure response for worldpay gateway using callback url parameters which passed to worldpay request and got returned here to lookfor parameter with valuea
    private boolean parseWorldpayUrlManaged( @NonNull String mUrl){

        if ( mUrl.startsWith("calmerio://newcard/success")) {
            Uri ruri = Uri.parse(mUrl);
            String returnedCardToken = ruri.getQueryParameter(CALLBACK_URL_PARAM_CARD_ID);
            String amount = ruri.getQueryParameter(CALLBACK_URL_PARAM_LOAD_AMOUNT);
            String currency = ruri.getQueryParameter(CALLBACK_URL_PARAM_LOAD_CURRENCY);
            hideProgress();

            // Only a newly added card passes a card token back. For an existing card, only the
            // amount and currency are reported.
            if ( addNew )
                fragementCallback.onWebViewLoadNewCardSuccess(returnedCardToken, amount, currency);
            else
                fragementCallback.onWebViewLoadExistingCardSuccess(amount, currency);

            return true;
        } else if ( mUrl.startsWith("calmerio://newcard/error")) {

            hideProgress();
            fragementCallback.onWebViewErrorURL(mUrl);
            return true;
        } else if ( mUrl.startsWith(  CalmeRioApp.getInstance().getApiManager().getV1Url())) {
            if ( fragementCallback != null) {
                fragementCallback.waitForBeforeFinalStatge();
                showProgress();
            }
        }

        // false lets the WebView load the URL normally.
        return false;
    }


    //To trigger the worldpay API initally with paramters and expect its url to load to let user to enter card detail. once after success worldpay gateway, worldpay will respond with success reponse call backurl.
    private void loadWorldPayUrl() {
        Timber.d("loadWorldPayUrl");
        // Progress stays visible until a page finishes, an error arrives, or a callback URL is
        // handled.
        showProgress();
        if ( addNew)
            CalmeRioApp.getInstance().getApiManager().worldPayUrlForNewCard(appPreferences.getSessionToken(),
                    currencyCode, cardType,
                    amount, loadWorldPayUrlCallback);
        else
            CalmeRioApp.getInstance().getApiManager().worldPayUrlForExisitingCard(appPreferences.getSessionToken(),
                    currencyCode,
                    amount, secCode, cardId, loadWorldPayUrlCallback);
    }


    CalmeRioCallback<String> loadWorldPayUrlCallback = new CalmeRioCallback<String>() {

        @Override
        public void onSuccess(String response) {
            Timber.d("Result from api call: " + response);
            if (!TextUtils.isEmpty(response)) {
                // The API reply may already be a callback URL, which is handled directly.
                // Otherwise it is the payment page to open.
                if ( !parseWorldpayResponseUrl(response)) {
                    mWebViewURL = response;
                    // The view may already be unbound (null) when this asynchronous reply arrives.
                    if ( mWebview != null )
                        mWebview.loadUrl(mWebViewURL);
                }
            } else {
                // An empty reply goes through onError with code -4 so the progress view is still
                // hidden.
                onError(-4, "Invalid response from API");
            }
        }

        @Override
        public void onError(int code, String message) {
            hideProgress();

            handleAPIError(code, message, mWebview, null);
        }
    };


    //webviewclient to validate webview's cuurent url for customization considerations
    class WorldPayWebviewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.d("shouldOverrideUrlLoading, url:" + url);

            // An empty URL is swallowed: returning true cancels the navigation.
            if ( TextUtils.isEmpty(url)) {
                return true;
            }

            // true means the app consumed the URL, and false lets the WebView follow it.
            return parseWorldpayResponseUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Progress is only hidden while the fragment is still attached and visible.
            if (getActivity() != null && isVisible()) {
                hideProgress();
            }

            super.onPageFinished(view, url);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        // If the activity does not implement the callback interface, fragementCallback stays null.
        if (activity instanceof LoadDebitCardWebViewFragementCallback) {
            fragementCallback = (LoadDebitCardWebViewFragementCallback) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_load_debit_card_webview, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the close item and the home/up button report a user cancel to the activity as an
        // error message.
        if (item.getItemId() == R.id.action_close || item.getItemId() == android.R.id.home ) {
            fragementCallback.onWebViewError(getString(R.string.msg_worldpay_cancel));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Shows the bank transfer details for loading funds in one currency. onCreate reads the currency
 * code from saved state or from the intent, then loadBankDetails requests the load status. On
 * success it stores the limits and the account list in the shared AccountSelector, selects the
 * first account, builds the payment reference and calls populateUI. populateUI also runs on every
 * resume. It switches between the details container and the error container depending on whether
 * an account is selected, and onBindViewHolder fills the account rows. The spinner opens the
 * account screen, and because populateUI reads AccountSelector again on resume, coming back
 * redraws from whatever account is selected then.
 */
package com.calmerio.android.ui.load.banktransfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Account;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.signup.LoadStatus;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.util.FlagUtil;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.helper.AppConstants;

import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import timber.log.Timber;

public class LoadBacsActivity extends BaseActivity {

    /**
     * This name is the one sent to FirebaseManager, which differs from what getScreenName returns.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.LOAD_BANK_TRANSFER_OLD;


    /**
     * One key serves both the intent extra and the saved instance state, so a restore reads the
     * value under the same name it was launched with.
     */
    private static final String EXTRA_CURRENCY_CODE = "EXTRA_CURRENCY_CODE";
    /**
     * Every payment reference begins with this prefix, before the currency code and the user's
     * reference.
     */
    private static final String REF_PREFIX = "WSW";
    /**
     * populateUI compares the currency with this constant using case-sensitive equals, and
     * onBindViewHolder uses equalsIgnoreCase.
     */
    static final String CURRENCY_GBP = "GBP";

    @Bind(R.id.addBacsContainer)
    ViewGroup addBacsContainer;

    @Bind(R.id.addBacsErrorContainer)
    ViewGroup addBacsErrorContainer;

    @Bind(R.id.addFundsUnquieRef)
    AutofitTextView addFundsUnquieRef;

    @Bind(R.id.textViewDontforget)
    TextView textViewDontforget;

    @Bind(R.id.labelFundDetails)
    TextView labelFundDetails;

    @Bind(R.id.spinner)
    View spinner;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.loadingView)
    LoadingView loadingView;

    @Bind(R.id.textViewBankTransfer)
    TextView textViewTransferDetails;

    /**
     * Set only when both the user and the currency are known. Until then the copy button copies
     * whatever value this field holds.
     */
    String unquieRef;
    String currencyCode;

    /**
     * Both limits start at zero and are replaced only by a successful load status.
     */
    float mMinLoad = 0f;
    float mMaxLoad = 0f;

    public static Intent getStartingIntent(Context context, String currencyCode) {
        Intent intent = new Intent(context, LoadBacsActivity.class);
        intent.putExtra(EXTRA_CURRENCY_CODE, currencyCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_funds_bacs);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setupDefaultActionBar();


        FirebaseManager.setScreenName(this, FIREBASE_PAGE_TITLE, null);


        // The view is made invisible rather than gone, so it keeps its space until populateUI
        // fills it for a selected account.
        textViewDontforget.setVisibility(View.INVISIBLE);


        // Saved state wins over the intent, so a recreated activity keeps its currency. If neither
        // source has one, currencyCode stays null and is still sent with the request.
        if (savedInstanceState != null) {
            currencyCode = savedInstanceState.getString(EXTRA_CURRENCY_CODE);
        } else if (getIntent() != null && getIntent().hasExtra(EXTRA_CURRENCY_CODE)) {
            currencyCode = getIntent().getStringExtra(EXTRA_CURRENCY_CODE);
        } else {
            Timber.w("AddFundsBacs Activity started without the needed arguments");
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);


        loadBankDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before super so recreation finds the currency under the same key.
        outState.putString(EXTRA_CURRENCY_CODE, currencyCode);
        super.onSaveInstanceState(outState);
    }

    private void loadBankDetails() {
        loadingView.show();

        CalmeRioApp.getInstance().getApiManager().getLoadStatus(appPreferences.getSessionToken(), currencyCode,
                new CalmeRioCallback<LoadStatus>() {
                    @Override
                    public void onSuccess(LoadStatus toSafeguard) {
                        loadingView.hide();
                        // The reference does not depend on the response. It is built here so it is
                        // on screen, ready to copy, once the details appear.
                        loadDetailForUnquieRef();

                        mMinLoad = toSafeguard.limits.min;
                        mMaxLoad = toSafeguard.limits.max;
                        // size() is called on the returned account list next, so the list is
                        // expected to be non-null.
                        AccountSelector.getInstance().setAccountList(toSafeguard.accounts);

                        // With an empty list setAccount is skipped, so any account already
                        // selected in the shared selector stays selected.
                        if (toSafeguard.accounts.size() > 0) {
                            AccountSelector.getInstance().setAccount(toSafeguard.accounts.get(0));
                        }

                        populateUI();

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        loadingView.hide();
                        // With no account selected this shows the error container. The retry
                        // action reruns the whole load.
                        populateUI();

                        handleAPIError(errorCode, errorMessage, addBacsContainer, new Runnable() {
                            @Override
                            public void run() {
                                loadBankDetails();
                            }
                        });

                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        populateUI();
    }

    private void populateUI() {


        if (AccountSelector.getInstance().getAccount() != null) {
            // The account picker and its label appear only with more than one account. A single
            // account hides both, and three accounts show both.
            spinner.setVisibility(AccountSelector.getInstance().getAccountList().size() > 1 ? View.VISIBLE : View.GONE);
            labelFundDetails.setVisibility(AccountSelector.getInstance().getAccountList().size() > 1 ? View.VISIBLE : View.GONE);

            textViewDontforget.setVisibility(View.VISIBLE);
            String minAmount = Utils.formatCurrency(this, currencyCode, mMinLoad, true, true);
            String maxAmount = Utils.formatCurrency(this, currencyCode, mMaxLoad, true, true);

            // The dont_forget string receives the formatted minimum and maximum as its two format
            // arguments.
            textViewDontforget.setText(getString(R.string.dont_forget, minAmount, maxAmount));


            addBacsErrorContainer.setVisibility(View.GONE);
            addBacsContainer.setVisibility(View.VISIBLE);

            // The disclaimer text depends on the currency: GBP gets the UK text and every other
            // code gets the EU text.
            if (CURRENCY_GBP.equals(currencyCode)) {
                textViewTransferDetails.setText(R.string.bank_details_disclaimer_uk);
            } else {
                textViewTransferDetails.setText(R.string.bank_details_disclaimer_eu);
            }

            onBindViewHolder(AccountSelector.getInstance().getAccount());

        } else {
            // Without a selected account, the error container replaces the details and the picker
            // is hidden as well.
            addBacsErrorContainer.setVisibility(View.VISIBLE);
            addBacsContainer.setVisibility(View.GONE);

            spinner.setVisibility(View.GONE);
            labelFundDetails.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the reference as the prefix, then the currency's envoy code, then the user's load
     * reference, upper-cased with Locale.ROOT so device locale rules cannot change any letter. For
     * example, an envoy code eu1 and a load reference x9 give WSWEU1X9.
     */
    private void loadDetailForUnquieRef() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(REF_PREFIX);

        Currency currency = appPreferences.getCurrency(currencyCode);
        User user = appPreferences.getUser();

        // If either the user or the currency is missing, the reference view keeps its previous
        // text and unquieRef is left unchanged.
        if (user != null && currency != null) {
            stringBuilder.append(currency.getEnvoyCode())
                    .append(user.getLoadReference());

            unquieRef = stringBuilder.toString().toUpperCase(Locale.ROOT);
            addFundsUnquieRef.setText(unquieRef);
        } else {
            Timber.d("Missing needed data for the Load UniqueRef");
        }
    }

    @OnClick(R.id.buttonDone)
    public void onButtonDone() {
        finish();
    }

    @OnClick(R.id.spinner)
    public void onAccountSpinner() {
        // No result is read back from this screen. The redraw in onResume picks up any change made
        // in AccountSelector.
        startActivity(new Intent(this, SelectAccountActivity.class));
    }

    @OnClick(R.id.addBacsCopyToClipButton)
    public void copyUniqueRefToClipboard() {
        // Copies the reference currently held, and anchors the confirmation on the details
        // container.
        Utils.copyToClipBoard(getApplicationContext(),unquieRef);
        Snackbar.make(addBacsContainer, getString(R.string.msg_copied_to_clipboard), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Used here without a RecyclerView: onBindViewHolder wraps the activity's bankDetails view in
     * a new holder on each call, so the holder's field binding can be reused.
     */
    public class BankDetailsViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.bankDetailsBankName)
        TextView bankDetailsBankName;

        @Bind(R.id.bankDetailsNamelbl)
        TextView bankDetailsNamelbl;

        @Bind(R.id.bankDetailsName)
        TextView bankDetailsName;

        @Bind(R.id.bankDetailsSwiftlbl)
        TextView bankDetailsSwiftlbl;

        @Bind(R.id.bankDetailsSwift)
        TextView bankDetailsSwift;

        @Bind(R.id.bankDetailsIBanlbl)
        TextView bankDetailsIBanlbl;

        @Bind(R.id.bankDetailsIBan)
        TextView bankDetailsIBan;

        @Bind(R.id.bankDetailsAccountNumberlbl)
        TextView bankDetailsAccountNumberlbl;

        @Bind(R.id.bankDetailsAccountNumber)
        TextView bankDetailsAccountNumber;

        @Bind(R.id.bankDetailsSortCodelbl)
        TextView bankDetailsSortCodelbl;

        @Bind(R.id.bankDetailsSortCode)
        TextView bankDetailsSortCode;

        public BankDetailsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


        }

        // Shows label and value only when there is a value to display.
        void showRow(String value, View label, TextView valueView) {
            // TextUtils.isEmpty treats both null and an empty string as no value, so a null IBAN
            // hides the IBAN label and its value.
            boolean hasValue = !TextUtils.isEmpty(value);
            label.setVisibility(hasValue ? View.VISIBLE : View.GONE);
            valueView.setVisibility(hasValue ? View.VISIBLE : View.GONE);
            // The text is cleared when the row is hidden, so a value from a previously shown
            // account cannot remain in the reused view.
            valueView.setText(hasValue ? value : "");
        }
    }


    /**
     * Not an adapter override: populateUI calls it with the selected account, and it looks the
     * flag and bank views up by id on each call.
     */
    public void onBindViewHolder(Account account) {

        TextView mTextViewBank;
        ImageView mImageCountry;


        mTextViewBank = (TextView) findViewById(R.id.textViewBank);
        mImageCountry = (ImageView) findViewById(R.id.imageViewCountry);

        mTextViewBank.setText(account.getBankName());

        // FlagUtil returns the transparent drawable when it has no flag for the country, and in
        // that case the image is hidden.
        int countryDrawable = FlagUtil.getFlagDrawable(account.getCountry());
        if (countryDrawable == R.drawable.transparent) {
            mImageCountry.setVisibility(View.GONE);
            mImageCountry.setImageResource(countryDrawable);

        } else {
            mImageCountry.setVisibility(View.VISIBLE);
            mImageCountry.setImageResource(countryDrawable);
        }

        BankDetailsViewHolder viewHolder = new BankDetailsViewHolder(findViewById(R.id.bankDetails));
        viewHolder.bankDetailsBankName.setText(account.getBankName());

        // For any other currency, the sort code and account number come from the selected account.
        if (CURRENCY_GBP.equalsIgnoreCase(currencyCode)) {
            // manual loads to a preconfigured GB account are using the HOCA ref.
            User user = appPreferences.getUser();
            viewHolder.showRow(user.getHocaSortCode(), viewHolder.bankDetailsSortCodelbl, viewHolder.bankDetailsSortCode);
            viewHolder.showRow(user.getAccountNumber(), viewHolder.bankDetailsAccountNumberlbl, viewHolder.bankDetailsAccountNumber);
        } else {
            viewHolder.showRow(account.getSortCode(), viewHolder.bankDetailsSortCodelbl, viewHolder.bankDetailsSortCode);
            viewHolder.showRow(account.getAccountNumber(), viewHolder.bankDetailsAccountNumberlbl, viewHolder.bankDetailsAccountNumber);
        }

        // IBAN, SWIFT and account name always come from the selected account, whatever the
        // currency.
        viewHolder.showRow(account.getIban(), viewHolder.bankDetailsIBanlbl, viewHolder.bankDetailsIBan);
        viewHolder.showRow(account.getSwift(), viewHolder.bankDetailsSwiftlbl, viewHolder.bankDetailsSwift);
        viewHolder.showRow(account.getName(), viewHolder.bankDetailsNamelbl, viewHolder.bankDetailsName);
    }


    @Override
    public void pushEvent(String action, Object... args) {
        // Events are only forwarded while no currency code is set.
        if (currencyCode == null) {
            super.pushEvent(action, args);
        }
    }


    @Override
    public String getScreenName() {
        // This fixed name is separate from the FIREBASE_PAGE_TITLE that onCreate sends to
        // FirebaseManager.
        return "bankTransfer";
    }
}

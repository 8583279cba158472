/*
 * Shows where and how to send a bank transfer to load one currency. onCreate restores the currency
 * code and calls loadBankDetails, which asks the API for the load status. On success it builds the
 * payment reference, keeps the limits, hands the accounts to the AccountSelector singleton with
 * the first one chosen, and calls populateUI. populateUI fills the limits text, disclaimer and
 * carousel and binds the chosen account into BankDetailsViewHolder, whose rows also feed the share
 * text. Carousel taps change the chosen account and rebind the rows.
 */
package com.calmerio.android.ui.load.banktransfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Account;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.signup.LoadStatus;
import com.calmerio.android.ui.carousel.Carousel;
import com.calmerio.android.ui.carousel.CarouselAdapter;
import com.calmerio.android.ui.carousel.CarouselInteractionInterface;
import com.calmerio.android.ui.carousel.CarouselItem;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.views.ButtonSemiBold;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.FlagUtil;
import com.calmerio.android.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Bank-transfer load screen of the new load flow: a carousel of the receiving accounts, the
 * chosen account's details, the user's unique payment reference and the load limits for one
 * currency. The details can be shared as text.
 */
public class LoadBacsActivityV2 extends BaseActivity {

    /**
     * Key for the currency code both in the starting intent and in the saved instance state.
     */
    private static final String EXTRA_CURRENCY_CODE = "EXTRA_CURRENCY_CODE";
    /**
     * As in LoadBacsActivity: the reference is this prefix, the currency's envoy code and the
     * user's load reference, uppercased.
     */
    private static final String REF_PREFIX = "WSW";
    /**
     * Matched exactly in populateUI to pick the UK disclaimer, and ignoring case in
     * BankDetailsViewHolder.bind to pick the user's own sort code and account number.
     */
    static final String CURRENCY_GBP = "GBP";

    /**
     * Holds the detail rows; it is also the view BankDetailsViewHolder binds against and the one
     * passed to handleAPIError.
     */
    @Bind(R.id.bankTransferContainer)
    ViewGroup bankTransferContainer;

    /**
     * Shown instead of bankTransferContainer when AccountSelector has no chosen account.
     */
    @Bind(R.id.bankTransferErrorContainer)
    ViewGroup bankTransferErrorContainer;

    @Bind(R.id.addFundsUnquieRef)
    TextViewSemiBold addFundsUnquieRef;

    @Bind(R.id.bankTransferCarousel)
    Carousel carousel;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.loadingView)
    LoadingView loadingView;

    @Bind(R.id.bankTransferTime)
    TextView bankTransferTime;

    @Bind(R.id.labelHeader)
    TextView labelHeader;

    /**
     * Hidden while unquieRef is null.
     */
    @Bind(R.id.addFundsUniqueRefBox)
    View addFundsUniqueRefBox;

    /**
     * Shows the min and max load limits, formatted in the screen's currency.
     */
    @Bind(R.id.textViewDontForget)
    TextView textViewDontForget;

    @Bind(R.id.actionButton)
    ButtonSemiBold actionButton;

    @Bind(R.id.bankTransferShareBtn)
    ImageView shareButton;

    private BankDetailsViewHolder bankDetails;

    /**
     * Null until loadDetailForUnquieRef finds both the user and the currency. Once set it stays
     * set across reloads, and bind shows it as the last detail row.
     */
    String unquieRef;
    String currencyCode;
    /**
     * Zero until a load status arrives, so an error path that still finds a stored account shows
     * both limits as zero amounts.
     */
    float mMinLoad = 0f;
    float mMaxLoad = 0f;

    /**
     * Callers must pass the currency code this way; onCreate reads it from the intent only when
     * there is no saved state.
     */
    public static Intent getStartingIntent(Context context, String currencyCode) {
        Intent intent = new Intent(context, LoadBacsActivityV2.class);
        intent.putExtra(EXTRA_CURRENCY_CODE, currencyCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_bacs_v2);
        // Views must be bound before the holder is built and before loadBankDetails touches
        // loadingView.
        ButterKnife.bind(this);
        bankDetails = new BankDetailsViewHolder(bankTransferContainer);

        setSupportActionBar(toolbar);
        setupDefaultActionBar();

        // After recreation, the saved code takes precedence over the intent's.
        if (savedInstanceState != null) {
            currencyCode = savedInstanceState.getString(EXTRA_CURRENCY_CODE);
        } else {
            currencyCode = getIntent().getStringExtra(EXTRA_CURRENCY_CODE);
        }

        loadBankDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Kept so that onCreate can restore the code after the activity is recreated.
        outState.putString(EXTRA_CURRENCY_CODE, currencyCode);
        super.onSaveInstanceState(outState);
    }

    private void loadBankDetails() {
        // Shown for the whole request and hidden on both outcomes; a retry from onError shows it
        // again.
        loadingView.show();
        getApiManager().getLoadStatus(getSessionToken(), currencyCode, new CalmeRioCallback<LoadStatus>() {
            @Override
            public void onSuccess(LoadStatus loadStatus) {
                loadingView.hide();
                // The reference must be built before populateUI, since bind reads unquieRef to
                // decide whether to show its row.
                loadDetailForUnquieRef();
                mMinLoad = loadStatus.limits.min;
                mMaxLoad = loadStatus.limits.max;
                // This is also the list setUpCarousel reads. When it is empty, no account is
                // chosen here, so populateUI uses whatever account AccountSelector already held,
                // or shows the error container if there is none.
                AccountSelector.getInstance().setAccountList(loadStatus.accounts);
                if (loadStatus.accounts.size() > 0) {
                    AccountSelector.getInstance().setAccount(loadStatus.accounts.get(0));
                }
                populateUI();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loadingView.hide();
                // As in LoadBacsActivity, the error container shows only if no account is stored.
                populateUI();
                // The retry reruns the whole request. Unlike the success path, this path never
                // rebuilds the reference or the limits.
                handleAPIError(errorCode, errorMessage, bankTransferContainer, new Runnable() {
                    @Override
                    public void run() {
                        loadBankDetails();
                    }
                });
            }
        });
    }

    /**
     * Shows the chosen account's details, or the error container when there is none.
     */
    private void populateUI() {
        // Comes from AccountSelector, not from this request, so it may be an account chosen on an
        // earlier load.
        Account account = AccountSelector.getInstance().getAccount();
        if (account == null) {
            bankTransferErrorContainer.setVisibility(View.VISIBLE);
            bankTransferContainer.setVisibility(View.GONE);
            return;
        }
        bankTransferErrorContainer.setVisibility(View.GONE);
        bankTransferContainer.setVisibility(View.VISIBLE);

        // Rebuilt on every populateUI call, reading the same shared account list.
        setUpCarousel();

        String minAmount = Utils.formatCurrency(this, currencyCode, mMinLoad, true, true);
        String maxAmount = Utils.formatCurrency(this, currencyCode, mMaxLoad, true, true);
        textViewDontForget.setText(getString(R.string.dont_forget, minAmount, maxAmount));

        // Only an exact "GBP" gets the UK disclaimer; every other code, such as "EUR" or "gbp",
        // gets the EU one.
        bankTransferTime.setText(CURRENCY_GBP.equals(currencyCode) ? R.string.bank_details_disclaimer_uk : R.string.bank_details_disclaimer_eu);

        bankDetails.bind(account);
    }

    /**
     * One carousel item per account, flag and bank name; shown only when there is a choice.
     */
    private void setUpCarousel() {
        final List<Account> accounts = AccountSelector.getInstance().getAccountList();
        // With one account or none, the carousel is hidden, since there is nothing to choose.
        carousel.setVisibility(accounts.size() > 1 ? View.VISIBLE : View.GONE);

        List<CarouselItem> items = new ArrayList<>();
        for (Account account : accounts) {
            CarouselItem item = new CarouselItem();
            item.setText(account.getBankName());
            item.setImage(ContextCompat.getDrawable(this, FlagUtil.getFlagDrawable(account.getCountry())));
            // Compared by reference: an item is marked only when it is the very object
            // AccountSelector holds. That holds after loadBankDetails, because it stores an
            // element of this same list.
            item.setSelected(account == AccountSelector.getInstance().getAccount());
            items.add(item);
        }
        carousel.setCarouselAdapter(new CarouselAdapter(this, items, new CarouselInteractionInterface() {
            @Override
            public void positionClicked(int position) {
                // Uses the list captured when the carousel was built. Only the detail rows are
                // rebound; the carousel items are not rebuilt.
                AccountSelector.getInstance().setAccount(accounts.get(position));
                bankDetails.bind(accounts.get(position));
            }

            @Override
            public void positionLongClicked(int position) {
            }

            @Override
            public void deleteItem(int position) {
            }
        }));
    }

    private void loadDetailForUnquieRef() {
        // Both come from stored preferences, not from the load status. If either is missing, the
        // reference is left as it was.
        Currency currency = appPreferences.getCurrency(currencyCode);
        User user = appPreferences.getUser();
        if (user != null && currency != null) {
            // Locale.ROOT keeps the uppercasing the same under every device locale. For example,
            // an envoy code "ab" and a load reference "c12" give "WSWABC12".
            unquieRef = (REF_PREFIX + currency.getEnvoyCode() + user.getLoadReference()).toUpperCase(Locale.ROOT);
            addFundsUnquieRef.setText(unquieRef);
        } else {
            Timber.d("Missing needed data for the Load UniqueRef");
        }
        // Based on the field, so a reference built by an earlier call keeps the box visible.
        addFundsUniqueRefBox.setVisibility(unquieRef != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends the screen without saving anything.
     */
    void onButtonDone() {
        finish();
    }

    /**
     * Shares the shown details as plain text, one "label: value" line per shown row.
     */
    void onShareButton() {
        StringBuilder text = new StringBuilder();
        bankDetails.appendTo(text);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // trim drops the newline after the last shared row; with no shown rows, the text is empty.
        share.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        startActivity(Intent.createChooser(share, getString(R.string.share_picker_title)));
    }

    /**
     * The detail rows of the chosen account. A row is shown only when it has a value.
     */
    class BankDetailsViewHolder {

        View bankTransferBank;
        TextView bankDetailsBankName;
        View bankTransferBranch;
        TextView bankDetailsBankBranch;
        View bankTransferName;
        TextView bankDetailsNamelbl;
        TextView bankDetailsName;
        View bankTransferSwift;
        TextView bankDetailsSwiftlbl;
        TextView bankDetailsSwift;
        View bankTransferIban;
        TextView bankDetailsIBanlbl;
        TextView bankDetailsIBan;
        View bankTransferAccNo;
        TextView bankDetailsAccountNumberlbl;
        TextView bankDetailsAccountNumber;
        View uniqueRefCodeLayout;
        TextView uniqueRefCodeText;
        View bankTransferSortcode;
        TextView bankDetailsSortCodelbl;
        TextView bankDetailsSortCode;

        BankDetailsViewHolder(View view) {
            // Binds against the container given, the one holding the account details.
            ButterKnife.bind(this, view);
        }

        void bind(Account account) {
            showRow(account.getBankName(), bankTransferBank, bankDetailsBankName);
            showRow(account.getBranchName(), bankTransferBranch, bankDetailsBankBranch);
            showRow(account.getName(), bankTransferName, bankDetailsName);
            showRow(account.getSwift(), bankTransferSwift, bankDetailsSwift);
            showRow(account.getIban(), bankTransferIban, bankDetailsIBan);
            // For GBP, the sort code and account number rows show the user's own details from
            // preferences in place of the account's.
            if (CURRENCY_GBP.equalsIgnoreCase(currencyCode)) {
                // Manual loads to a preconfigured GB account use the user's HOCA details.
                User user = appPreferences.getUser();
                showRow(user.getHocaSortCode(), bankTransferSortcode, bankDetailsSortCode);
                showRow(user.getAccountNumber(), bankTransferAccNo, bankDetailsAccountNumber);
            } else {
                showRow(account.getSortCode(), bankTransferSortcode, bankDetailsSortCode);
                showRow(account.getAccountNumber(), bankTransferAccNo, bankDetailsAccountNumber);
            }
            // The reference row stays hidden while unquieRef is null, that is, when
            // loadDetailForUnquieRef found no user or currency.
            showRow(unquieRef, uniqueRefCodeLayout, uniqueRefCodeText);
        }

        void showRow(String value, View row, TextView valueView) {
            // Null and "" both count as no value.
            boolean hasValue = !TextUtils.isEmpty(value);
            row.setVisibility(hasValue ? View.VISIBLE : View.GONE);
            // Clearing the text matters: appendTo picks the rows to share by whether the value
            // view is empty, so a hidden row is never shared.
            valueView.setText(hasValue ? value : "");
        }

        void appendTo(StringBuilder text) {
            // Bank name, branch and reference are shared without a label; the others as "label:
            // value". Here the account number comes before the sort code.
            appendRow(text, null, bankDetailsBankName);
            appendRow(text, null, bankDetailsBankBranch);
            appendRow(text, bankDetailsNamelbl, bankDetailsName);
            appendRow(text, bankDetailsSwiftlbl, bankDetailsSwift);
            appendRow(text, bankDetailsIBanlbl, bankDetailsIBan);
            appendRow(text, bankDetailsAccountNumberlbl, bankDetailsAccountNumber);
            appendRow(text, bankDetailsSortCodelbl, bankDetailsSortCode);
            appendRow(text, null, uniqueRefCodeText);
        }

        private void appendRow(StringBuilder text, TextView label, TextView value) {
            // An empty value adds nothing. A filled one adds the label text and ": " when a label
            // is given, then the value and a newline.
            if (!TextUtils.isEmpty(value.getText())) {
                if (label != null) {
                    text.append(label.getText()).append(": ");
                }
                text.append(value.getText()).append('\n');
            }
        }
    }
}

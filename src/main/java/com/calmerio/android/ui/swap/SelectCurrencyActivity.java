/*
 * Lets the user pick one currency for a swap, as either the source or the target depending on the
 * shared SwapSelector's currency-to mode, and writes the pick into that singleton before
 * finishing. onCreate reads the optional list-type extra, binds views, defaults the result to
 * cancelled and fills the list: in target mode from the swap machine's rates or the stored
 * currencies, in source mode from stored currencies. A row tap updates SwapSelector and sets
 * RESULT_OK only when the choice changes; no data intent is returned, so the selection lives only
 * in the singleton. In target mode, scrolling to the end reveals a button that opens an
 * explanatory dialog.
 */
package com.calmerio.android.ui.swap;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.ui.adapter.CurrencySpinnerAdapter;
import com.calmerio.android.ui.home.InfoActivity;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.shared.dialog.CustomDialogFragment;
import com.calmerio.android.ui.swap.swappattern.SwapStateMachine;
import com.calmerio.android.ui.swap.swappattern.SwapUtils;
import com.calmerio.android.ui.views.FloatingButton;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.TranslationCurrencyUtil;

import java.util.Collections;
import java.util.List;

public class SelectCurrencyActivity extends BaseActivity {
    /**
     * Extra key whose value is ALL_CURRENCIES or USER_WALLETS; only getCurrencies consults it.
     */
    public static final String TYPE_CURRENCIES_LIST = "typeFromList";
    public static final String ALL_CURRENCIES = "typeAll";
    public static final String USER_WALLETS = "typeWallet";

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.listView)
    ListView listView;

    CurrencySpinnerAdapter adapter;

    @Bind(R.id.loadingView)
    LoadingView loadingView;

    @Bind(R.id.swapMoneyTitle)
    TextViewSemiBold textViewTitle;

    @Bind(R.id.swapMoneyTitleMsg)
    TextViewLight textViewMsg;

    @Bind(R.id.textViewHint)
    TextViewLight textViewHint;

    @Bind(R.id.fabCurrency)
    FloatingButton fabCurrency;

    private String typeFromList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_currency);
        ButterKnife.bind(this);

        // The default covers both a missing bundle and a bundle without the key.
        typeFromList = ALL_CURRENCIES;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(TYPE_CURRENCIES_LIST)) {
                typeFromList = extras.getString(TYPE_CURRENCIES_LIST);
            }
        }

        setSupportActionBar(toolbar);
        setupDefaultActionBar();
        setHomeAsUpIndicator(R.drawable.backspace_icon);

        // Cancelled is the default, so backing out or re-picking the same source reports no
        // change; the row handler raises it to RESULT_OK.
        setResult(RESULT_CANCELED);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Object obj = parent.getItemAtPosition(position);

                SwapSelector selector = SwapSelector.get();

                // A null row item or a null selector shows a generic error toast and keeps the
                // screen open.
                if (obj == null || selector == null) {
                    toastLong(getResources().getString(R.string.card_activation_error_general_error));
                } else {
                    Currency currency = (Currency) obj;

                    // Target mode stores the currency and the rate attached to it by
                    // setToCurrencyList; setCurrentSmartCurrencyRate also preselects that rate's
                    // first swap type.
                    if (selector.isCurrencyToMode()) {
                        selector.setSelectedCurrencyTo(currency);

                        SmartCurrencyRate smartCurrencyRate = currency.getTag();
                        selector.setCurrentSmartCurrencyRate(smartCurrencyRate);

                        setResult(RESULT_OK);

                    } else {
                        // Re-picking the same source (an identity comparison, not equals) only
                        // clears fromChanged and leaves the result cancelled; a new source clears
                        // the target and its rate, because they were chosen against the old
                        // source.
                        if (selector.getSelectedCurrencyFrom() != null && SwapSelector.get().getSelectedCurrencyFrom() == currency) {
                            selector.setFromChanged(false);
                        } else {
                            selector.setSelectedCurrencyTo(null);
                            selector.setCurrentSmartCurrencyRate(null);
                            selector.setSelectedCurrencyFrom(currency);
                            selector.setFromChanged(true);
                            setResult(RESULT_OK);
                        }
                    }
                    // Finishes after every valid pick, including an unchanged one.
                    finish();
                }
            }
        });

        if (SwapSelector.get().isCurrencyToMode()) {

            textViewHint.setVisibility(View.GONE);
            textViewTitle.setText(R.string.swap_money_to);
            textViewMsg.setText(R.string.choose_of_wallet);
            // When the machine has no rates (null), setToCurrencyList falls back to the stored
            // currencies.
            setToCurrencyList(SwapStateMachine.getSwapMachine().getSmartSwapRates());
            final Animation slideInUp = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Example: 20 rows, first visible 12, 8 visible gives 12 + 8 = 20 >= 20, so
                    // the button appears; totalItemCount > 0 stops an empty list (0 + 0 >= 0) from
                    // showing it, and the visibility check keeps later scroll callbacks from
                    // restarting the animation.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0 && fabCurrency.getVisibility() != View.VISIBLE) { //is last view, show the fab
                        fabCurrency.setVisibility(View.VISIBLE);
                        fabCurrency.startAnimation(slideInUp);
                    }
                }
            });

        } else {
            textViewHint.setVisibility(View.GONE);
            textViewTitle.setText(R.string.swap_money_from);
            textViewMsg.setText(R.string.choose_wallet);

            // Source mode shows the stored currencies, sorted and translated, with no
            // scroll-revealed button.
            adapter = new CurrencySpinnerAdapter(this, TranslationCurrencyUtil.getTranslatedCurrencies(this, getCurrenciesSorted()));
            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

    }

    @OnClick(R.id.fabCurrency)
    void onClickFloatingBtn() {
        showCurrencyDialog();
    }

    /**
     * The dialog uses the fixed id 1 and the class name as its fragment tag.
     */
    private void showCurrencyDialog() {

        (new CustomDialogFragment.CustomDialogFragmentBuilder())
                .setDialogId(1)
                .setContent(R.layout.wheres_my_currency_tagging_context)
                .setPrimaryBtnText(R.string.ok_got_it)
                .setPrimaryBtnBackgroundResource(R.drawable.button_background_20_round_noborder_graph)
                .build()
                .show(getSupportFragmentManager(), SelectCurrencyActivity.class.getName());
    }

    @Override
    public String getScreenName() {
        return "selectSwapCurrency";
    }


    /**
     * The public method with a View parameter is the signature an android:onClick layout attribute
     * needs; nothing in this class calls it directly.
     */
    public void gotoReadMore(View view) {
        InfoActivity.startGC(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSoftKeyboard(listView.findFocus());
    }

    @Override
    protected void setupDefaultActionBar() {

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // The toolbar title is blanked because textViewTitle carries the heading.
            actionBar.setTitle("");
        }

        setTitle(getTitle());
    }

    /**
     * With the swap machine's rates, the list holds their currencies, each tagged with its rate.
     * Without them, it holds the stored currencies. Either way it is sorted.
     */
    private void setToCurrencyList(List<SmartCurrencyRate> smartCurrencyRates) {
        List<Currency> currencies = smartCurrencyRates != null ? SwapUtils.getCurrencies(smartCurrencyRates) : getCurrencies();
        // Sorts in place, so the list returned by SwapUtils or by getCurrencies is itself
        // reordered.
        Collections.sort(currencies);
        adapter = new CurrencySpinnerAdapter(this, TranslationCurrencyUtil.getTranslatedCurrencies(this, currencies));
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts as back, leaving the result as already set.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private List<Currency> getCurrenciesSorted() {

        List<Currency> currencies = getCurrencies();

        // Sorting is in place; when getCurrencies returns SwapSelector's active list, that shared
        // list is reordered too.
        Collections.sort(currencies);

        return currencies;
    }

    private List<Currency> getCurrencies() {

        List<Currency> currencies = CalmeRioApp.getInstance().getAppPreferences().getCurrencies();

        List<Currency> activeFromCurrencies = SwapSelector.get().getActiveFromCurrencies();
        // The chosen source only matters in target mode; in source mode this is always null.
        Currency selectedCurrencyFrom = SwapSelector.get().isCurrencyToMode() ? SwapSelector.get().getSelectedCurrencyFrom() : null;

        // With a source already chosen, it is dropped from the target list (Currency.equals
        // decides) so a currency can't be swapped into itself.
        if (selectedCurrencyFrom != null) {
            currencies.remove(selectedCurrencyFrom);
        } else
            if (!typeFromList.equals(USER_WALLETS) || activeFromCurrencies == null) {
            currencies.remove(selectedCurrencyFrom);
        } else {
            // USER_WALLETS with an active list present returns SwapSelector's own list,
            // unfiltered.
            return activeFromCurrencies;
        }

        return currencies;
    }
}

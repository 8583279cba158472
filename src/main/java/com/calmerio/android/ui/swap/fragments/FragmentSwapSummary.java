/*
 * Shows the final summary of a pending currency swap and submits it to the API. The amounts, rate
 * after fees, commission and source balance all come from the shared SwapSelector. The host calls
 * onSwapPageChange when the page is shown, and the bound views it writes to exist only between
 * onViewCreated and onDestroyView. A button tap runs createSwapAsync. On success it records
 * preferences, analytics and a SwapCreated bus event, sets RESULT_OK, then moves to page 4 or page
 * 3 or finishes the activity. On error it offers a retry unless the balance is insufficient.
 * activeWallets, read from the arguments in onCreate, decides which currency counts as home.
 */
package com.calmerio.android.ui.swap.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.APIErrors;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.Swap;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.swap.CreateSwapActivity;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.DateTimeUtil;
import com.calmerio.android.util.FlagUtil;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.helper.AppConstants;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

public class FragmentSwapSummary extends FragmentSwapBase {

    /**
     * Screen name reported to Firebase each time the view is created.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.SWAP_SUMMARY;

    /**
     * Filled only from the "activeWallets" argument; if that is absent it stays null,
     * getHomeWalletCurrencyCode returns null and isHomeCurrency is false for every currency.
     */
    List<Wallet> activeWallets;
    @Bind(R.id.textViewFrom)
    TextViewSemiBold textViewFrom;
    @Bind(R.id.textViewTo)
    TextViewSemiBold textViewTo;
    @Bind(R.id.imageViewRate)
    ImageView imageViewRate;
    @Bind(R.id.textViewCurrentRate)
    TextViewLight textViewCurrentRate;
    @Bind(R.id.textViewRate)
    TextViewSemiBold textViewRate;
    @Bind(R.id.imageViewFee)
    ImageView imageViewFee;
    @Bind(R.id.textViewFeeInc)
    TextViewLight textViewFeeInc;
    @Bind(R.id.textViewFee)
    TextViewSemiBold textViewFee;
    @Bind(R.id.textViewPreSwapBalance)
    TextViewLight textViewPreSwapBalance;
    @Bind(R.id.balanceContainer)
    RelativeLayout balanceContainer;
    @Bind(R.id.imageView)
    ImageView imageView;
    @Bind(R.id.textView)
    TextViewSemiBold textView;
    @Bind(R.id.textViewBalance)
    TextViewLight textViewBalance;

    public FragmentSwapSummary() {
        super();
    }

    /**
     * Reads everything from SwapSelector at the moment the page is shown. The fee is formatted in
     * the destination currency, the same as the converted amount. The rate text is set as-is,
     * unformatted.
     */
    @Override
    protected void onSwapPageChange() {

        updateFromBalance();
        textViewFrom.setText(
                Utils.formatCurrency(
                        getActivity(),
                        SwapSelector.get().getSelectedCurrencyFrom().getCode(),
                        Float.valueOf(SwapSelector.get().getAmount()),
                        true,
                        false
                )
        );
        textViewTo.setText(
                Utils.formatCurrency(
                        getActivity(),
                        SwapSelector.get().getSelectedCurrencyTo().getCode(),
                        Float.valueOf(SwapSelector.get().getToAmount()),
                        true,
                        false
                )
        );

        textViewRate.setText(SwapSelector.get().getRateAfterFees());
        textViewFee.setText(Utils.formatCurrency(
                getActivity(),
                SwapSelector.get().getSelectedCurrencyTo().getCode(),
                Float.valueOf((float) SwapSelector.get().getCommissionCharges()),
                true,
                false
        ));
    }

    private void updateFromBalance() {

        final Currency selectedCurrencyFrom = SwapSelector.get().getSelectedCurrencyFrom();
        textView.setText(selectedCurrencyFrom.getCode());
        textViewBalance.setText(SwapSelector.get().getFromBalanceText());

        // FlagUtil returns the transparent drawable when it has no flag for the code; the image is
        // then set to GONE rather than showing an empty slot. The resource is assigned in both
        // branches.
        int id = FlagUtil.getCurrencyDrawable(selectedCurrencyFrom.getCode());
        if (id == R.drawable.transparent) {
            imageView.setVisibility(View.GONE);
            imageView.setImageResource(id);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(id);
        }

    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void goBack() {
        // Back always returns to page 0 of the swap flow, never to the previous page.
        getSwapCallback().onMoveTo(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The visibility check runs when the delayed message arrives, not now. The keyboard is
        // hidden only if this page is still the one shown, and resumed, 400 ms later.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (FragmentSwapSummary.this.getUserVisibleHint() && isResumed()) {
                    hideKeyboard();
                }
            }
        }.sendEmptyMessageDelayed(0, 400L);
    }

    private void hideKeyboard() {
        // Uses textViewFrom's window token, so this depends on the views still being bound when
        // the delayed message fires.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textViewFrom.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);

        Bundle bundle = this.getArguments();
        // Without arguments or without this key, activeWallets keeps its previous value, which is
        // null on a fresh instance.
        if (bundle != null && bundle.containsKey("activeWallets")) {
            this.activeWallets = bundle.getParcelableArrayList("activeWallets");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {

        // Inflating with a null parent means the layout root's layout_* attributes have no parent
        // to apply to.
        return layoutInflater.inflate(R.layout.fragment_swap_summary, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super so that the base class's own view setup has run; from here
        // until onDestroyView the @Bind fields are non-null.
        ButterKnife.bind(this, view);

        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null until the next onViewCreated.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.buttonCreateSwap)
    void createSwapButtonClick() {
        createSwapAsync();
    }

    /**
     * Delegates to the base helper, passing this fragment's activeWallets list.
     */
    String getBalanceByCode(String code) {

        return getBalanceInSelectedFromCurrency(code, activeWallets);
    }

    protected void createSwapAsync() {

        // The loading state shown here is ended by onEndLoading in both callbacks, but only when
        // the activity is still alive.
        onShowLoading();
        // Arguments in order: session token, the string "true", the source and target currency
        // codes, the selected swap type's day count, the boolean true, and the amount.
        CalmeRioApp.getInstance().getApiManager().createSwap(

                CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                "true",
                SwapSelector.get().getSelectedCurrencyFrom().getCode(),
                SwapSelector.get().getSelectedCurrencyTo().getCode(),
                SwapSelector.get().getSelectedSwapType().getDays(),
                true,
                SwapSelector.get().getAmount(),

                new CalmeRioCallback<Swap>() {
                    @Override
                    public void onSuccess(final Swap swap) {

                        // Logged before the activity check, so the event is recorded even if the
                        // screen has already closed.
                        logSwapCompleteEvent();

                        // Returns without touching the UI once the activity is gone or finishing,
                        // because getActivity and getString need a live host.
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        onEndLoading();

                        toast(getString(R.string.swap_created_successfully));
                        // The last target currency is stored per user, keyed by the user's email.
                        getAppPreferences().setLastSwapCurrencyCode(getAppPreferences().getUser().getEmail(), SwapSelector.get().getSelectedCurrencyTo().getCode());
                        CalmeRioApp.getInstance().getAnalyticsManager().createdSwap(getActivity(),
                                SwapSelector.get().getSelectedCurrencyFrom().getCode(),
                                SwapSelector.get().getSelectedCurrencyTo().getCode(),
                                "" + SwapSelector.get().getAmount());

                        EventBus.getDefault().post(new SystemBusEvents.SwapCreated(swap.getReference()));
                        // RESULT_OK is set before any navigation, so the caller sees success
                        // whether the flow continues to another page or finishes here.
                        getActivity().setResult(Activity.RESULT_OK);
                        getAppPreferences().incrementNumberOfSwapEvents();
                        // UK users whose travel-cash page is not inside its 7-day hide window go
                        // to page 4. Everyone else either goes to the travel details page or the
                        // activity finishes.
                        if (getAppPreferences().isUKUser() && !shouldTravelCashPageBeHidden())
                            moveToTravelCashPage();
                        else moveToTravelDetailsPageOrFinish(swap);
                    }

                    @Override
                    public void onError(int status_code, String error_msg) {

                        if (getActivity() == null || getActivity().isFinishing()) return;

                        onEndLoading();

                        // An insufficient-balance error gets no retry action, since repeating the
                        // request could not succeed. Other errors pass a runnable that re-runs the
                        // whole request through createSwapButtonClick.
                        if (APIErrors.isInsufficentBalance(error_msg)) {

                            handleAPIError(status_code, error_msg, balanceContainer, null);
                        } else {

                            handleAPIError(status_code, error_msg, balanceContainer, new Runnable() {
                                @Override
                                public void run() {
                                    createSwapButtonClick();
                                }
                            });
                        }
                    }
                }
        );
    }

    protected void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private void logSwapCompleteEvent() {

        // This is a static flag on CreateSwapActivity, so its value is shared across instances
        // rather than belonging to this fragment.
        if (CreateSwapActivity.openedFromLoadFlow) {
            FirebaseManager.logEvent(AppConstants.FirebaseEventNames.SwapPage.SWAP_COMING_FROM_LOAD_EVENT, null);
        }
    }

    /**
     * Length of the window, in days, during which the travel-cash page stays hidden after the
     * stored hide date.
     */
    private final int DAYS_TO_HIDE_TRAVEL_CASH_PAGE = 7;

    private boolean shouldTravelCashPageBeHidden() {

        Calendar travelCashPageHiddenDate = Calendar.getInstance();
        travelCashPageHiddenDate.setTime(getAppPreferences().getTravelCashPageHiddenDate());

        // The page counts as hidden while the day count is below 7. With a count of 3 the page is
        // hidden; with 7 or more it is shown. Any negative count also counts as hidden.
        long numberOfDaysHidden = DateTimeUtil.daysBetween(DateTimeUtil.getTodayDate(), travelCashPageHiddenDate);

        return (numberOfDaysHidden < DAYS_TO_HIDE_TRAVEL_CASH_PAGE);
    }

    private void moveToTravelCashPage() {

        getSwapCallback().onMoveTo(4);
    }

    private void moveToTravelDetailsPageOrFinish(Swap swap) {

        boolean saveTravelCash = CalmeRioApp.getInstance().getAppPreferences().isSaveSwapLocations();

        // Page 3 is used only when the target currency is not the home currency and saving swap
        // locations is enabled. The swap reference is stored in SwapSelector before moving there.
        if (!isHomeCurrency(SwapSelector.get().getSelectedCurrencyTo()) && saveTravelCash) {
            SwapSelector.get().setSwapRefrence(swap.getReference());
            getSwapCallback().onMoveTo(3);
        } else
            getActivity().finish();
    }

    boolean isHomeCurrency(Currency currency) {

        String homeWalletCurrencyCode = getHomeWalletCurrencyCode();
        // An unknown home currency, or a null currency, returns false, so such swaps are treated
        // as foreign and may lead to page 3.
        if (TextUtils.isEmpty(homeWalletCurrencyCode) || currency == null)
            return false;

        return (currency.getCode().equals(homeWalletCurrencyCode));
    }

    String getHomeWalletCurrencyCode() {

        String homeWalletCurrencyCode = null;

        if (activeWallets != null) {

            // The first wallet that Wallet.isHomeWallet accepts wins; any later home wallets are
            // ignored.
            for (Wallet wallet : activeWallets) {

                if (Wallet.isHomeWallet(wallet.getHomeWallet())) {
                    homeWalletCurrencyCode = wallet.getCurrencyCode();
                    break;
                }
            }
        }

        return homeWalletCurrencyCode;
    }
}

/*
 * Shows the details of a swap that is still running and lets the user finish it early, stop it,
 * share it or open trip details. The view is filled once in onCreateView from the swap held by
 * SwapSelector, using calculateFeesAndAmounts for the fee, the rate after fees and the amount
 * received. Tapping the finish text recomputes those figures at the immediate rate supplied by the
 * listener and shows a confirmation dialog tagged 1001. onPositive then reports either a finish or
 * a stop. Finish, stop, share and trip-detail requests are handed to
 * getSwapDetailsFragmentListener.
 */
package com.calmerio.android.ui.swap.details.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.Reward;
import com.calmerio.android.domain.Swap;
import com.calmerio.android.ui.shared.dialog.AlertDialogFragment;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.util.Calculator;
import com.calmerio.android.util.DateTimeUtil;
import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.Utils;

import java.util.Locale;

/**
 * Layout: R.layout.fragment_active_swap_details
 */
public class SwapDetailsActiveFragment extends SwapDetailsFragmentBase implements AlertDialogFragment.AlertDialogCallbacks {
    @Bind(R.id.buttonStopSwap1)
    TextView buttonStopSwap1;
    @Bind(R.id.textViewRate)
    TextView textViewRate;
    @Bind(R.id.textViewFee)
    TextView textViewFee;
    @Bind(R.id.swapDetailsFromAmount)
    TextView swapDetailsFromAmount;
    @Bind(R.id.swapDetailsToAmount)
    TextView swapDetailsToAmount;
    @Bind(R.id.swapDetailsEndDate)
    TextView swapDetailsEndDateLbl;
    @Bind(R.id.swapDetailsFromAmountLbl)
    TextView swapDetailsFromAmountLbl;
    @Bind(R.id.swapDetailsToAmountLbl)
    TextView swapDetailsToAmountLbl;
    @Bind(R.id.textView2)
    TextView textViewReward;
    @Bind(R.id.textViewCompleteAt)
    TextView textViewCompleteAt;

    /**
     * Set in onResume from isButtonVisible() and read only by the options menu, which asks the
     * listener for the opposite state.
     */
    boolean isAddTripDetailsVisisbile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_active_swap_details, container, false);
        // Binding must come before initViews, since initViews writes into the bound TextViews and
        // they are null until then.
        ButterKnife.bind(this, view);

        initViews();

        // Needed so onOptionsItemSelected receives the appTrip menu item.
        setHasOptionsMenu(true);

        return view;
    }


    private void initViews() {

        Swap swap = SwapSelector.get().getSwap();
        // With no selected swap, the views keep their layout defaults and the stop button stays
        // visible.
        if (swap == null) {
            // this should not happen...
            return;
        }

        // Calculate the remain to be exchanged considering the avaiable rate
        double[] value = calculateFeesAndAmounts(swap, false);
        // In this display path finish is false, so the rate comes from calcSwapFee. Indices 0 to 2
        // of the result are the fee, the rate after fees and the amount received; index 3, the
        // rate itself, is not used here.
        double feeAmount = value[0];
        double swapRateAfterFees = value[1]; // calculateRateAfterFees ....
        double amountAfterExc = value[2];

        // the remain fee to be exchanged considering the avaiable rate
        double feeAmountRate = feeAmount;

        String textFeeAmount = Utils.formatCurrency(getActivity(), swap.getCurrencyTo().getCode(), (float) feeAmountRate, true, true);

        swapDetailsFromAmount.setText(SpannableUtils.getSpannableStringBuilder2(Utils.getCurrencySymbol(swap.getCurrencyFrom().getCode()),
                Utils.formatCurrency(getActivity(), swap.getCurrencyFrom().getCode(), swap.getFromValue(), true, false),
                true, false));
        // amountAfterExc is turned into a string by concatenation, so it reaches formatCurrency
        // with full double digits, whereas the fee above is cast to float first.
        swapDetailsToAmount.setText(SpannableUtils.getSpannableStringBuilder2(Utils.getCurrencySymbol(swap.getCurrencyTo().getCode()),
                Utils.formatCurrency(getActivity(), swap.getCurrencyTo().getCode(), amountAfterExc + "", true, false),
                true, false));
        textViewFee.setText(SpannableUtils.getSpannableStringBuilder2(Utils.getCurrencySymbol(swap.getCurrencyTo().getCode()), textFeeAmount, true, false));

        // Reads as one unit of the source currency, followed by "=" and the destination symbol
        // with the after-fee rate from Utils.format at precision 4.
        String rateFrom = "" + swap.getCurrencyFrom().getSymbol() + 1;
        String rateTo;

        rateTo = swap.getCurrencyTo().getSymbol() + Utils.format(swapRateAfterFees, 4);

        textViewRate.setText(rateFrom + "=" + rateTo);
        swapDetailsEndDateLbl.setText(getString(R.string.swap_details_end_date) + " " + DateTimeUtil.getUserFriendlyDate(getActivity(), swap.getEndDate()));

        swapDetailsToAmountLbl.setText(getString(R.string.swap_details_to_amount_lbl_finished));

        // Swaps that cannot be stopped lose the stop button entirely, and GONE also frees its
        // layout space.
        if (!swap.isStoppable()) {
            buttonStopSwap1.setVisibility(View.GONE);
        }

        // The listener's immediate rate string is embedded as is; calculateFeesAndAmounts parses
        // the same string when finishing.
        String rateString = getSwapDetailsFragmentListener().getImmdiateSwapRate();
        textViewCompleteAt.setText(getString(R.string.finish_swap_at_1_4, rateString));
    }


    /**
     * With finish false, the rate comes from calcSwapFee; with finish true, it is parsed from the
     * listener's percentage string. Both paths then use that one rate both for the fee on remainTo
     * and for calculateToAmount. The after-fee rate is then derived from the resulting amount and
     * the source value.
     */
    private double[] calculateFeesAndAmounts(Swap swap, boolean finish) {
        float swapRate;
        if (!finish) {
            swapRate = calcSwapFee(swap, false, false);
        } else {
            String rateString = getSwapDetailsFragmentListener().getImmdiateSwapRate();
            // Parses a percentage such as "1,5%" to 0.015: the percent sign is removed, the comma
            // becomes a point, and the value is divided by 100. A string that still fails to parse
            // throws NumberFormatException.
            swapRate = Float.valueOf(rateString.replace("%", "").replace(",", ".")) / 100;
        }
        double remainTo = Calculator.recieveAmountBeforeCommision(swap.getFromValue(), swap.getFeeRate(), swap.getCurrencyFrom(), swap.getCurrencyTo(), appPreferences.getRates());

        // For example, remainTo 200 at a rate of 0.015 gives a fee of 3.
        double feeAmount = remainTo * swapRate;

        double swapRateAfterFees;
        double amountAfterExc = Calculator.calculateToAmount(swap.getFromValue(), swapRate,
                swap.getCurrencyFrom(), swap.getCurrencyTo(), appPreferences.getRates());

        swapRateAfterFees = Calculator.calculateRateAfterFees(amountAfterExc, swap.getFromValue());
        // Callers depend on this order: fee, rate after fees, amount received, rate.
        return new double[]{feeAmount, swapRateAfterFees, amountAfterExc, swapRate};
    }

    /**
     * With finish true, swap must be non-null, as it is dereferenced unconditionally. The
     * confirmation is answered through onPositive with serial 1001.
     */
    private void stopSwap(boolean finish, @Nullable Swap swap) {
        String msg;
        if (finish) {
            double[] value = calculateFeesAndAmounts(swap, true);
            double amountAfterExc = value[2];

            String rateTo;
            String rateString = getSwapDetailsFragmentListener().getImmdiateSwapRate();
            // String.format uses the default locale, so 12.5 becomes "12.50" or "12,50" depending
            // on the device settings.
            rateTo = String.format("%.2f", amountAfterExc);
            String appender;
            // French puts the currency symbol after the amount; every other language puts it
            // before.
            if (Locale.getDefault().getLanguage().equals("fr")) {
                appender = rateTo + swap.getCurrencyTo().getSymbol();
            } else {
                appender = swap.getCurrencyTo().getSymbol() + rateTo;
            }

            msg = getResources().getString(R.string.msg_complete_swap_return, rateString, appender);
            // The last argument tags this dialog so onPositive can tell it apart from the stop
            // dialog.
            AlertDialogFragment.show(getFragmentManager(), R.string.complete_swap, msg, R.string.complete, R.string.cancel, true, 1001);
        } else {
            getSwapDetailsFragmentListener().onSwapComplete(false);

        }
    }

    @OnClick(R.id.shareSwapButton)
    void onShareClick() {
        getSwapDetailsFragmentListener().onShareEvent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.appTrip) {

            //hide action menu bar
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            // The listener receives the opposite of the flag read in onResume, asking to show trip
            // details when they were hidden and to hide them when shown.
            getSwapDetailsFragmentListener().onSwapTripDetails(!isAddTripDetailsVisisbile);
        } else {
            // Items other than appTrip fall back to the default handling and its return value.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @OnClick(R.id.textViewCompleteAt)
    void onbuttonFinishSwap() {
        // The swap is fetched again at click time rather than reused from initViews.
        stopSwap(true, SwapSelector.get().getSwap());
    }

    @OnClick(R.id.buttonStopSwap1)
    void onButtonReturnToMyAccount() {
        // Confirming this dialog reaches onPositive with whatever serial this overload assigns;
        // any serial other than 1001 reports a stop.
        AlertDialogFragment.show(getFragmentManager(), R.string.cancel_swap, R.string.msg_stop_swap_return, R.string.yes, R.string.no);
    }

    @Override
    public void onPositive(int serial) {
        // Only the finish confirmation uses 1001; any other confirmed dialog reports
        // onSwapComplete(false).
        if (serial == 1001) {
            getSwapDetailsFragmentListener().onSwapComplete(true);
        } else {
            getSwapDetailsFragmentListener().onSwapComplete(false);

        }
    }

    /**
     * Declining either dialog does nothing here.
     */
    @Override
    public void onNegative(int serial) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reward text is refreshed on every resume. UK users get a fixed line; everyone else
        // gets a line formatted with the symbol and value from a new Reward.
        if (CalmeRioApp.getInstance().getAppPreferences().isUKUser()) {
            textViewReward.setText(getString(R.string.earn_up_to_10_when_your_friend_sign_up) + "!");
        } else {

            Reward reward = new Reward();
            textViewReward.setText(getString(R.string.earn_5_when_your_friend_sign_up, reward.getCurrencySymbol(), reward.getInviteRewardValue()));
        }

        // isButtonVisible() returning 1 means trip details count as visible; any other value,
        // including 0, means hidden.
        isAddTripDetailsVisisbile = isButtonVisible() == 1 ? true : false;
    }

    @Override
    public void onDestroyView() {
        // Unbinding first nulls the bound views before the base class tears down.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}

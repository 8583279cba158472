/*
 * Shows the summary of a completed swap: amounts sent and received, fee, effective rate, end date
 * and an invite-reward message. onCreateView inflates the layout, binds the views and fills them
 * once from the swap held by SwapSelector. onResume rewrites the reward text each time the screen
 * returns. The trip-details menu item and the share button pass their actions to the host through
 * the listener kept by the base class.
 */
package com.calmerio.android.ui.swap.details.fragments;

import android.os.Bundle;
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
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.util.DateTimeUtil;
import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.Utils;

public class SwapDetailsFinishedFragment extends SwapDetailsFragmentBase {

    @Bind(R.id.swapDetailsFromAmount)
    TextView swapDetailsFromAmount;
    @Bind(R.id.swapDetailsToAmount)
    TextView swapDetailsToAmount;
    @Bind(R.id.textViewRate)
    TextView textViewRate;
    @Bind(R.id.textViewFee)
    TextView textViewFee;
    @Bind(R.id.swapDetailsEndDate)
    TextView swapDetailsEndDate;

    @Bind(R.id.textView2)
    TextView textViewReward;
    /**
     * Set in initViews to whether the base class reports SHOW_EDIT_TRAVEL_DETAILS; the menu
     * handler sends its negation to the host.
     */
    boolean mAddTripDetails;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_swap_details_finished, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Needs the views bound first, so it runs after ButterKnife.bind in onCreateView.
     */
    private void initViews() {
        Swap swap = SwapSelector.get().getSwap();
        // With no selected swap the views keep their layout defaults.
        if (swap == null) {
            return;
        }
        // The shown received amount is the completed amount minus the total fee, e.g. 100
        // completed and 1 fee give 99.
        Float toAmount = Utils.getAsFloat(swap.getToCompleted()) - Utils.getAsFloat(swap.getFeeTotal());
        Float fromAmount = Utils.getAsFloat(swap.getFromValue());
        double exchangeRate = swap.getExchangeRate();
        // Dividing only when the sent amount is positive avoids division by zero; otherwise the
        // swap's stored rate is shown. Example: 99 received for 80 sent gives 1.2375.
        if (fromAmount > 0) {
            //effective rate after the fee
            exchangeRate = toAmount / fromAmount;
        }
        // The fee is shown in the destination currency, the same currency as the received amount.
        textViewFee.setText(
                SpannableUtils.getSpannableStringBuilder2(
                        Utils.getCurrencySymbol(swap.getCurrencyTo().getCode()),
                        Utils.formatCurrency(getActivity(), swap.getCurrencyTo().getCode(), swap.getFeeTotal(), true, false), true, false));
        swapDetailsFromAmount.setText(
                SpannableUtils.getSpannableStringBuilder2(
                        Utils.getCurrencySymbol(swap.getCurrencyFrom().getCode()),
                        Utils.formatCurrency(getActivity(), swap.getCurrencyFrom().getCode(), swap.getFromValue(), true, false), true, false));
        swapDetailsToAmount.setText(
                SpannableUtils.getSpannableStringBuilder2(
                        Utils.getCurrencySymbol(swap.getCurrencyTo().getCode()),
                        Utils.formatCurrency(getActivity(), swap.getCurrencyTo().getCode(), toAmount, true, false), true, false));
        // The rate reads as one unit of the source currency equal to the rate in the destination
        // currency, formatted with 4 passed to Utils.format.
        String currencyFromRate = swap.getCurrencyFrom().getSymbol() + "1";
        String currencyToRate = swap.getCurrencyTo().getSymbol() + Utils.format(exchangeRate, 4);
        textViewRate.setText(currencyFromRate + "=" + currencyToRate);

        swapDetailsEndDate.setText(DateTimeUtil.getDateInFormat(swap.getDateUpdate()));
        // Read once here, so mAddTripDetails does not follow later changes to trip details while
        // this view exists.
        mAddTripDetails = (isButtonVisible() == SHOW_EDIT_TRAVEL_DETAILS);

    }



    @Override
    public void onResume() {
        super.onResume();
        // UK users get a fixed text with "!" appended; everyone else gets the reward symbol and
        // value from a new Reward filled into the string.
        if (CalmeRioApp.getInstance().getAppPreferences().isUKUser()) {
            textViewReward.setText(getString(R.string.earn_up_to_10_when_your_friend_sign_up).concat("!"));
        } else {
            Reward reward = new Reward();
            textViewReward.setText(getString(R.string.earn_5_when_your_friend_sign_up,
                    reward.getCurrencySymbol(),
                    reward.getInviteRewardValue()));
        }
    }


    @OnClick(R.id.shareSwapButton)
    void onShareClick() {
        getSwapDetailsFragmentListener().onShareEvent();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the trip menu item: it hides the action bar and passes true when trip
        // details still need editing. Other items go to the superclass.
        if (item.getItemId() == R.id.appTrip) {

            ((AppCompatActivity)getActivity()).getSupportActionBar().hide();

            getSwapDetailsFragmentListener().onSwapTripDetails(!mAddTripDetails);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onDestroyView() {
        // The fields are cleared before the view is torn down, so later reads must expect null.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}

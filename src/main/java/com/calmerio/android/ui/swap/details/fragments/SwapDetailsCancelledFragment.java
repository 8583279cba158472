/*
 * Shows the final figures of a cancelled swap and offers a share action. The view is filled once
 * in onCreateView from the swap held by SwapSelector. The destination amount is computed with
 * Calculator at the fee rate from calcSwapFee, while the fee line and the rate after fees come
 * from the fee and completed totals recorded on the swap. Sharing is handed to the listener from
 * the base class.
 */
package com.calmerio.android.ui.swap.details.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.domain.Swap;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.util.Calculator;
import com.calmerio.android.util.Utils;

public class SwapDetailsCancelledFragment extends SwapDetailsFragmentBase {


    @Bind(R.id.swapDetailsEndDate)
    TextView swapDetailsEndDateLbl;
    @Bind(R.id.swapDetailsFromAmount)
    TextView swapDetailsFromAmount;
    @Bind(R.id.swapDetailsToAmount)
    TextView swapDetailsToAmount;
    @Bind(R.id.swapDetailsRateAfterFees)
    TextView swapDetailsRateAfterFees;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_swap_details_cancelled, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        Swap swap = SwapSelector.get().getSwap();
        if (swap == null) {
            // this should not happen...
            return;
        }

        // The fee percentage only feeds calculateToAmount below.
        float swapFeePercentage = calcSwapFee(swap, false, false);
        double amountAfterExc = Calculator.recieveAmountBeforeCommision(swap.getFromValue(),
                swap.getFeeRate(), swap.getCurrencyFrom(), swap.getCurrencyTo(), appPreferences.getRates());

        // These are totals stored on the swap, as opposed to amounts computed from the rates in
        // appPreferences.
        Float completedFeeAmount = Utils.getAsFloat(swap.getFeeTotal());
        Float completedToAmount = Utils.getAsFloat(swap.getToCompleted());
        String textFeeAmount = Utils.formatCurrency(getActivity(), swap.getCurrencyTo().getCode(), completedFeeAmount, true, true);
        // The destination amount shown comes from this call, computed from the source value, the
        // fee percentage and the rates in appPreferences.
        amountAfterExc = Calculator.calculateToAmount(swap.getFromValue(), swapFeePercentage,
                swap.getCurrencyFrom(), swap.getCurrencyTo(), appPreferences.getRates());

        swapDetailsFromAmount.setText(Utils.formatCurrency(getActivity(), swap.getCurrencyFrom().getCode(), swap.getFromValue(), true, true));
        swapDetailsToAmount.setText(Utils.formatCurrency(getActivity(), swap.getCurrencyTo().getCode(), (float) amountAfterExc, true, true));

        // The rate after fees is taken from the completed amount, so it can differ from the ratio
        // of the two amounts shown above.
        double swapRateAfterFees = Calculator.calculateRateAfterFees(completedToAmount, swap.getFromValue());

        swapDetailsRateAfterFees.setText(getString(R.string.swap_details_rate_after_fees_finished, textFeeAmount, Utils.format(swapRateAfterFees, 4)));
        // The date shown is the swap's last update time.
        swapDetailsEndDateLbl.setText(getString(R.string.your_swap_cancelled_on_format, Utils.formatDate(swap.getDateUpdate())));
    }

    @OnClick(R.id.shareSwapButton)
    void onShareClick() {
        getSwapDetailsFragmentListener().onShareEvent();
    }

    @Override
    public void onDestroyView() {
        // Fields are nulled before the base class tears down the view.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}

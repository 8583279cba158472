/*
 * Holds what the swap-details fragments have in common. It picks up the host as a listener when
 * attached and decides which trip-details button state to show. That decision reads the swap and
 * trip details from SwapSelector and asks the host activity whether the destination currency is
 * the home currency. It also computes a swap fee, using fixed rates when fees are checked.
 */
package com.calmerio.android.ui.swap.details.fragments;

import android.app.Activity;
import android.content.Context;

import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.Swap;
import com.calmerio.android.ui.shared.BaseFragment;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.swap.details.SwapDetailsActivity;
import com.calmerio.android.ui.views.TitleOnlyMenuSheetView;

public class SwapDetailsFragmentBase extends BaseFragment {
    /**
     * The three values returned by isButtonVisible.
     */
    public static final int SHOW_EDIT_TRAVEL_DETAILS = 1;
    public static final int SHOW_TRAVEL_DETAILS = 2;
    public static final int DO_NOTHING =  0;

    public SwapDetailsFragmentBase() {
    }

    /**
     * Returns null when the host does not implement SwapDetailsFragmentListener.
     */
    public SwapDetailsFragmentListener getSwapDetailsFragmentListener() {
        return mSwapDetailsFragmentListener;
    }

    /**
     * No-op defaults; subclasses with a stop-swap menu override them.
     */
    public void cancelStopSwapMenu() {

    }

    public boolean isStopSwapMenuUp() {
        return false;
    }

    /**
     * Callbacks the host activity implements for this screen.
     */
    public interface SwapDetailsFragmentListener {
        void onDismissSheet();
        void onSwapActiveAction(TitleOnlyMenuSheetView sheet);
        void onSwapComplete(boolean awaitingTransferAction);
        void onSwapTripDetails(boolean toTripDetails);
        void onShareEvent();
        String getImmdiateSwapRate();
    }

    /**
     * Assigned only in onAttachCommon, and only when the attaching context implements the
     * interface.
     */
    private SwapDetailsFragmentListener mSwapDetailsFragmentListener;

    /**
     * When checkForFees is true the swap is not read: a top-3 destination gives 0, any other 0.01.
     * When it is false the swap's own fee is returned.
     */
    protected Float calcSwapFee(Swap swap, boolean checkForFees, boolean isTop3Destination) {
        if (checkForFees) {
            if (isTop3Destination)
                return 0f;
            else
                return 0.01f;
        }
        return swap.getFeeAsFloat();
    }


    /**
     * Both onAttach overloads route here, so the listener is picked up whichever one the platform
     * calls; assigning twice is harmless.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachCommon(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachCommon(activity);
    }

    public void onAttachCommon(Context context){
        if (context instanceof SwapDetailsFragmentListener) {
            mSwapDetailsFragmentListener = (SwapDetailsFragmentListener) context;
        }
    }
    /**
     * Checked in order: a home-currency destination gives DO_NOTHING; missing or not fully filled
     * trip details give SHOW_EDIT_TRAVEL_DETAILS; otherwise SHOW_TRAVEL_DETAILS. A selected swap
     * is required.
     */
    protected int isButtonVisible() {
        if (isHomeCurrency(SwapSelector.get().getSwap().getCurrencyTo())) {
            return DO_NOTHING;
        }
        SwapSelector.get().getTripDetails();
        if (SwapSelector.get().getTripDetails() == null) {
            return SHOW_EDIT_TRAVEL_DETAILS;
        }
        if (!SwapSelector.get().getTripDetails().isFullyFilled()) {
            return SHOW_EDIT_TRAVEL_DETAILS;
        }
        return SHOW_TRAVEL_DETAILS;
    }

    /**
     * Returns false when the host is not a SwapDetailsActivity, so such hosts never get DO_NOTHING
     * from isButtonVisible.
     */
    boolean isHomeCurrency(Currency currencyTo) {
        if (getActivity() instanceof SwapDetailsActivity) {
            return (((SwapDetailsActivity) getActivity()).isHomeCurrency(currencyTo));
        }
        return false;
    }


}

/*
 * Adds the swap flow's shared steps on top of the loading base. It keeps the host as a
 * SwapCallback between attach and detach. It listens on the default EventBus while started, and
 * page-change events trigger onSwapPageChange. checkUserStatus moves to loading a card when the
 * user is full, or else re-fetches the user and moves to the card, wait or error step. It also
 * reports progress to an IProgressListener host and looks up a formatted wallet balance.
 */
package com.calmerio.android.ui.swap.fragments;

import android.content.Context;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.interstitial.fragments.SwapCallback;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FragmentSwapBase extends FragmentLoadingBase {

    /**
     * Set in onAttachCommon when the host implements SwapCallback and cleared in onDetach, so the
     * move methods need an attached host.
     */
    SwapCallback mSwapCallback;

    @Override
    public void onAttachCommon(Context context){
        if (context instanceof SwapCallback) {
            mSwapCallback = (SwapCallback) context;
        }
    }


    /**
     * Sticky registration delivers the latest sticky event straight away, so a page change posted
     * while stopped is still seen on start.
     */
    @Override public void onStart() {
        super.onStart();
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Unregistering before super keeps events from reaching a stopped fragment.
     */
    @Override public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mSwapCallback = null;
    }
    protected void onSwapPageChange() {}

    /**
     * EventBus calls this by the name onEvent; subclasses react by overriding onSwapPageChange.
     */
    public void onEvent(SystemBusEvents.SwapPageChange event) {
        onSwapPageChange();
    }


    protected SwapCallback getSwapCallback() {
        return mSwapCallback;
    }

    /**
     * Uses the cached user first and goes to the network only when that user is not full;
     * showLoading then displays the overlay until the reply.
     */
    protected void checkUserStatus(boolean  showLoading) {


        if (CalmeRioApp.getInstance().getAppPreferences().getUser().isFull()) {
            //need loaded card
            moveToLoadCard();
        } else {
            //fetch the user again to see whether the status changed
            if (showLoading) {
                loadingView.show();
            }
            getAPIManager().getUser(getSessionToken(), new CalmeRioCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    // The reply can arrive after the screen has gone; it is then dropped so
                    // navigation is not attempted on a finishing or detached host.
                    if ((getActivity() == null) ||(getActivity().isFinishing())) {
                        return ;
                    }
                    // The fresh user is stored before branching, so later checks use the new
                    // status.
                    CalmeRioApp.getInstance().getAppPreferences().setUser(user);
                    if (loadingView != null) {
                        loadingView.hide();
                    }
                    if (user.isFull()) {
                        moveToLoadCard();
                    } else {
                        moveToWait();
                    }
                }

                @Override
                public void onError(int errID, String errorReason) {
                    if ((getActivity() == null) ||(getActivity().isFinishing())) {
                        return ;
                    }
                    if (loadingView != null) {
                        loadingView.hide();
                    }

                    moveToError(errID, errorReason);
                }

            });
        }
    }

    /**
     * Records that the funding source was checked, then passes the selected amount and source
     * currency to the host.
     */
    protected void moveToLoadCard() {
        CalmeRioApp.getInstance().getAppPreferences().setFundingSourceChecked(true);
        getSwapCallback().onLoadMoney(SwapSelector.get().getAmount(),
                SwapSelector.get().getSelectedCurrencyFrom());
    }

    /**
     * No-op by default; subclasses decide how to show the error.
     */
    protected void moveToError(int errID, String errorReason) {

    }

    protected void moveToWait() {
        getSwapCallback().onMoveTo(4);
    }

    /* Progress callbacks */
    public void onShowLoading() {
        // Skipped when finishing, including when detached, or when the host is not an
        // IProgressListener.
        if (!isFinishing() && (getActivity() instanceof IProgressListener)) {
            ((IProgressListener) getActivity()).onShowProgress();
        }
    }

    public void onEndLoading() {
        if (!isFinishing() && (getActivity() instanceof IProgressListener)) {
            ((IProgressListener) getActivity()).onHideProgress();
        }
    }

    /**
     * Returns the balance of the first wallet whose currency code equals code, formatted for
     * display. Returns null when code or the list is null or when no wallet matches.
     */
    protected String getBalanceInSelectedFromCurrency(String code, List<Wallet> walletList) {
        if ((code == null) || walletList== null) {
           return null;
        }
        for (Wallet w : walletList) {
            if (w.getCurrencyCode().equals(code)) {
                return Utils.formatCurrency(getActivity(), code, w.getBalance(), true, true);
            }
        }
        return null;
    }

}

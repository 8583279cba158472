/*
 * Shows the final screen of the first-load flow. On creation it inflates the layout, binds views
 * and reports the screen name. On each refresh it shows the target currency and logs a
 * LoadComplete analytics event. The dashboard button hands control to the swap callback, and the
 * views are unbound when the view is destroyed.
 */
package com.calmerio.android.ui.interstitial.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.swap.fragments.FragmentSwapBase;
import com.calmerio.android.util.helper.AppConstants;

public class FinishFragment extends FragmentSwapBase {
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.FIRST_LOAD_SWAP_COMPLETE;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_finished, container, false);
        ButterKnife.bind(this, view);
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);
        return view;
    }

    @Bind(R.id.textViewAmount) TextView mTextView;
    @Bind(R.id.buttonGotoDashboard) View sourceFundsInputContainer;
    @Override
    public void refresh() {
        super.refresh();
        // The text comes from the shared SwapSelector singleton, so it reflects whatever earlier
        // screens selected rather than anything stored in this fragment.
        mTextView.setText(SwapSelector.get().getToCurrencyAsString());

        // Custom event with no parameters
        try {
            // Any Exception from the analytics call is swallowed, so an analytics failure does not
            // stop the refresh.
            CalmeRioApp.getInstance().getAnalyticsManager().event(getActivity(), "LoadComplete", null);
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.buttonGotoDashboard)
    void onGotoDashboard(){
        getSwapCallback().gotoDashboard();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mTextView and the button field, so refresh depends on running while the
        // view is bound.
        ButterKnife.unbind(this);
    }
}

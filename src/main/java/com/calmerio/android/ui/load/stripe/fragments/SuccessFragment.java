/*
 * Simpler success screen: after binding it shows the loaded amount in the home currency, closes
 * the host activity from its single button, and on page change reports completion to analytics and
 * posts WalletLoaded on the EventBus.
 */
package com.calmerio.android.ui.load.stripe.fragments;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.load.stripe.LoadSelector;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.helper.AppConstants;

import de.greenrobot.event.EventBus;

public class SuccessFragment extends LoadFragmentBase {
    @Bind(R.id.textViewMessageAmount)
    TextViewSemiBold textViewMessageAmount;
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.LOAD_SUCCESS;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_add_success,null);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Bind before refresh; until then textViewMessageAmount is null and refresh does nothing.
        ButterKnife.bind(this,rootView);
        FirebaseManager.setScreenName(this.getActivity(),FIREBASE_PAGE_TITLE,null);

        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();

        if(textViewMessageAmount != null) {
            Currency currency = LoadSelector.get().getHomeCurrency();

            // Without a home currency the amount view keeps whatever text it already had.
            if (currency != null) {
                // Uses getSpannableStringBuilder with one flag, unlike getSpannableStringBuilder2
                // in LoadSuccessFragmentV2; the amount is formatted for the home currency code.
                SpannableStringBuilder spannedAmount = SpannableUtils.getSpannableStringBuilder(Utils.getCurrencySymbol(currency.getCode()), Utils.formatCurrency(this.getActivity(), currency.getCode(), LoadSelector.get().getAmount(),true,false),true);
                textViewMessageAmount.setText(spannedAmount);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view field, so a later refresh call on this fragment skips the
        // update.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.actionButton)
    void onActionButton() {
        // Finishes the host without logging or an exit animation.
        getActivity().finish();
    }

    @Override
    public void onPageChange() {
        super.onPageChange();
        // Same reporting as LoadSuccessFragmentV2.onPageChange: a "LoadComplete" analytics event
        // and a WalletLoaded post for subscribers.
        CalmeRioApp.getInstance().getAnalyticsManager().event(getActivity(), "LoadComplete", null);
        EventBus.getDefault().post(new SystemBusEvents.WalletLoaded());

    }
}

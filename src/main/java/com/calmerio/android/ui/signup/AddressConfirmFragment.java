/*
 * Signup page that shows the address currently selected in SignupSelector and lets the user
 * confirm it or go back. onCreateView binds the views, records the screen name and calls refresh
 * to fill the text. Confirming shows the loading view and hands the selected address to the signup
 * activity callbacks with false as the second argument. The address row sends the activity to page
 * 5 and the back action to page 6.
 */
package com.calmerio.android.ui.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.domain.signup.Address;
import com.calmerio.android.util.helper.AppConstants;

public class AddressConfirmFragment extends SignupPageFragmentBase {

    @Bind(R.id.textViewAddress)
    TextView textViewAddress;

    @Bind(R.id.loadingContainer)
    View loadingView;

    @Bind(R.id.loadingText)
    TextView loadingText;

    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.PERSONAL_DETAILS_ADDRESS_CONFIRM;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_confirm, container, false);
        ButterKnife.bind(this, view);
        // Runs on each view creation, so the screen is recorded every time the page is rebuilt.
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);

        refresh();

        return view;
    }

    @OnClick(R.id.layoutSelectedAddress)
    void onClickLayoutSelectedAddress() {
        getSignupActivityCallbacks().goBack(5);
    }

    void onClickButtonManually() {
        getSignupActivityCallbacks().gotoManualEntry(7, false);
    }

    private void handleAddressSelected() {
        // The field is null before bind and after unbind, so a refresh while no view exists does
        // nothing.
        if (textViewAddress == null) return;
        Address address = SignupSelector.get().getSelectedAddress();
        if (address != null) {
            textViewAddress.setText(address.toStringLong());
        }
    }

    @OnClick(R.id.signupSaveManualAddressButton)
    void confirmAddress() {
        showLoading(true);
        // The address is read again at click time, so a selection changed since the page was shown
        // is what gets sent; it may be null if none is set.
        getSignupActivityCallbacks().fragmentAddressSavedStage2CallBack(SignupSelector.get().getSelectedAddress(), false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void refresh() {
        if (SignupSelector.get().getSelectedAddress() != null) {
            handleAddressSelected();
        }
    }

    @Override
    public void goBack() {
        getSignupActivityCallbacks().goBack(6);
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "signupAddressConfirm";
    }
}

/*
 * Shows a house number and postcode form in the signup flow, checks it, and asks the API manager
 * for matching addresses using the stored session token. Either the floating button or the search,
 * done or Enter key on the postcode field runs addressLookup. A non-empty result goes to the
 * signup activity's address list, while an empty result or an API error leads to manual entry. The
 * views are bound in onCreateView and released in onDestroyView, and refresh opens the keyboard
 * only while the house number field is bound.
 */
package com.calmerio.android.ui.signup;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.signup.Address;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.Validator;
import com.calmerio.android.util.helper.AppConstants;

import java.util.List;

/**
 * Signup activity- address lookup page
 */
public class AddressLookupFragment extends SignupPageFragmentBase {

    /**
     * Analytics screen name, logged when the view is created; getScreenName returns a separate
     * fixed name.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.PERSONAL_DETAILS_ADDRESS;

    @Bind(R.id.signupAddressNumberET)     EditText houseNoET;

    @Bind(R.id.signupAddressPostcodeET)     EditText postcodeET;

    @Bind(R.id.floatingActionButton)
    FloatingActionButton lookupButton;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_lookup, container, false);

        // Binding must come before refresh and the editor listener below, since both use the bound
        // fields.
        ButterKnife.bind(this, view);

        // Set analytics screen name title
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);

        refresh();

        postcodeET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The key-event branch covers keyboards that send Enter instead of an IME action;
                // event is null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    addressLookup();
                    // Returning true consumes the action, so the editor does not also run its
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        return view;
    }




    @Override
    public String getScreenName(){
        return "signupAddressFinder";
    }



    @OnClick(R.id.floatingActionButton)
    void addressLookup(){
        // A failed check stops here, before the keyboard is hidden, the loading state is shown or
        // any request is sent.
        if(!validateLookupForm()) return;
        hideKeyboard(houseNoET.findFocus());
        showLoading(true);
        Utils.hideSoftKeyboard(getActivity(), postcodeET);
        // Both values are sent exactly as typed, without trimming.
        final String houseNo = houseNoET.getText().toString();
        final String postcode = postcodeET.getText().toString();
        CalmeRioApp.getInstance().getApiManager().getAddresses(appPreferences.getSessionToken(), houseNo,postcode, new CalmeRioCallback<List<Address>>() {
            @Override
            public void onSuccess(final List<Address> pResult) {
                showLoading(false);
                // The callback can arrive after the fragment is detached; getActivity() is then
                // null and navigation is skipped.
                if(getActivity() == null) return;
                if(pResult.isEmpty()){
                    noResultFound();
                }
                // For example, two addresses go to the list page, while zero results go to manual
                // entry.
                if(pResult.size() > 0){
                    getSignupActivityCallbacks().gotoAddressList(pResult);
                }else{
                    getSignupActivityCallbacks().gotoManualEntry(5, true);
                }
            }

            @Override
            public void onError(final int errorCode, final String message) {
                if(getActivity() == null) return;
                showLoading(false);
                onErrorState(errorCode, message);
                // An error still moves the flow on to manual entry, so the user can type the
                // address instead.
                getSignupActivityCallbacks().gotoManualEntry(5, true);
            }
        });
    }

    private void noResultFound() {

    }

    private void onErrorState(int errorCode, String message) {

    }

    private boolean validateLookupForm(){
        // The && chain stops at the first failure, so an empty house number is reported before the
        // postcode is checked.
        if (Validator.validateNotEmpty(houseNoET.getText(), houseNoET, R.string.enter_house_no)
                && Validator.validateNotEmpty(postcodeET.getText(), postcodeET, R.string.enter_postcode)
                && Validator.validateIllegalChars(postcodeET.getText(), postcodeET, 0)

                ) {
            return true;
        }
        return false;
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why refresh checks houseNoET for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void refresh() {
        // The check covers calls made while no view is bound, before onCreateView or after
        // onDestroyView.
        if(houseNoET != null){
            showKeyboard(houseNoET.findFocus());
        }
    }


}

/*
 * Signup page where the user types an address by hand and submits it. Tapping save or pressing
 * Done on the postcode keyboard runs saveManaulAddress. That method checks the required fields,
 * hides the keyboard, builds an Address from the form and passes it to the signup activity
 * callbacks with true as the second argument while the loading view shows. refresh shows the
 * header error when SignupSelector reports a lookup error, and back navigation pops
 * SignupSelector's page stack.
 */
package com.calmerio.android.ui.signup;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calmerio.android.domain.signup.Address;
import com.calmerio.android.util.Validator;

public class AddressInputFragment extends SignupPageFragmentBase {

    @Bind(R.id.textViewHeaderError)
    TextView textViewHeaderError;

    @Bind(R.id.signupAddress1ET)
    EditText address1ET;

    @Bind(R.id.signupAddress2ET)
    EditText address2ET;

    @Bind(R.id.signupAddressTownET)
    EditText townET;

    @Nullable
    @Bind(R.id.signupAddresssCountyET)
    EditText county3ET;

    @Bind(R.id.manualPostcode3ET)
    EditText manualPostcode3ET;

    @Bind(R.id.signupAddress3ET)
    EditText address3ET;

    @Bind(R.id.signupAddress3ETContainer)
    View signupAddress3ETContainer;

    @Bind(R.id.manaulHouseNoName3ETContainer)
    View manaulHouseNoName3ETContainer;

    @Bind(R.id.manaulHouseNoName3ET)
    EditText manaulHouseNoName3ET;

    @Bind(R.id.signupAddressManualInputContainer)
    View manualInputContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_input, container, false);
        ButterKnife.bind(this, view);
        manualPostcode3ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; returning false for other actions leaves them
                // to their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveManaulAddress();
                    return true;
                }
                return false;
            }
        });

        refresh();

        return view;
    }



    private void showManual(String keyString_snackText) {
        showLoading(false);
        showSnack(manualInputContainer, keyString_snackText, null, null);
    }

    @OnClick(R.id.signupSaveManualAddressButton)
    void saveManaulAddress() {
        // Returns with nothing sent if validation fails, so the loading view is not shown.
        if (!validateAddressForm()) return;
        hideKeyboard(manualPostcode3ET);
        hideKeyboard(manualPostcode3ET.findFocus());

        // The first and last constructor arguments are always empty strings, and the county is ""
        // when its view is absent from the layout.
        Address address = new Address("", manaulHouseNoName3ET.getText() != null ? manaulHouseNoName3ET.getText().toString() : "",
                address1ET.getText().toString(),
                address2ET.getText() != null ? address2ET.getText().toString() : "",
                address3ET.getText() != null ? address3ET.getText().toString() : "",
                townET.getText().toString(),
                county3ET != null ? county3ET.getText().toString() : "",
                manualPostcode3ET.getText().toString(), "");

        showLoading(true);

        // Passes true here, while the confirm page passes false for an address picked from the
        // lookup.
        getSignupActivityCallbacks().fragmentAddressSavedStage2CallBack(address,true);
    }

    private boolean validateAddressForm() {
        return Validator.validateNotEmpty(address1ET.getText(), address1ET, 0) &&
                Validator.validateNotEmpty(townET.getText(), townET, 0) &&
                Validator.validateNotEmpty(manualPostcode3ET.getText(), manualPostcode3ET, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void refresh() {
        // The field is null while no view is bound, so a refresh before bind or after unbind
        // changes nothing.
        if (textViewHeaderError != null) {
            textViewHeaderError.setVisibility(SignupSelector.get().isAddressLookupError() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean canGoBack() {
        return SignupSelector.get().canGoBack();
    }

    @Override
    public void goBack() {
        // A result of -1 skips navigation; any other id is passed to the activity.
        int destId = SignupSelector.get().popPage();
        if (destId != -1) getSignupActivityCallbacks().goBack(destId);
    }

    @Override
    public String getScreenName() {
        return "signupAddressManual";
    }
}

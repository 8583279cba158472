/*
 * Lets the user type a mobile number, checks it, and saves it to the server before a verification
 * code is requested. onViewCreated fills the country code label and the entry field from the
 * stored user, then registers the fragment as its own text watcher. On each edit,
 * beforeTextChanged records the old length and afterTextChanged inserts or drops spaces, tints the
 * label and enables the button. onActionButton normalises and validates the number, sends it with
 * updatePhone and, on success, hands over to sendPhoneCode in the base class.
 */
package com.calmerio.android.ui.verification.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.calmerio.android.R;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.response.SimpleResponse;
import com.calmerio.android.ui.verification.VerifySelector;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.EditTextLight;
import com.calmerio.android.util.PhoneUtils;

public class PhoneEntryForm extends VerificationFragmentBase implements TextWatcher, DialogInterface.OnDismissListener {

    @Bind(R.id.actionButton)
    AppCompatButtonStandard actionButton;
    @Bind(R.id.phoneEntryEdit)
    EditTextLight phoneEntryEdit;

    @Bind (R.id.phoneEntryCountryCode)
    TextView phoneEntryCountryCode;


    /**
     * Length of the entry text just before the latest edit; autoSpace compares it with the new
     * length to tell typing from deleting.
     */
    int lastNumPlace = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getActivity().setTitle("");
        return inflater.inflate(R.layout.phone_entry_form, null);
    }

    @Override
    public void refresh() {
        initFocus();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        initFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        initFocus();
    }

    @Override
    public void onViewCreated(final View root, final Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        ButterKnife.bind(this, root);

        final User user = getAppPreferences().getUser();
        // This stays empty when there is no user or no stored number or country, and
        // afterTextChanged then inserts no spaces.
        phoneEntryCountryCode.setText("");

        if (user != null) {
            final Phonenumber.PhoneNumber phoneNumber = PhoneUtils.getPhoneNumber(user.getPhone(), user.getCountry());
            if (phoneNumber != null) {

                // formatFullNumber groups the stored national number for the known country codes,
                // e.g. 44 with 7700900123 gives 7700 900 123, which matches the spacing autoSpace
                // produces while typing.
                phoneEntryEdit.setText(formatFullNumber(PhoneNumberUtil.getInstance().getNationalSignificantNumber(phoneNumber), phoneNumber.getCountryCode()));

                phoneEntryCountryCode.setText("(+"+phoneNumber.getCountryCode()+")");
            } else if (!TextUtils.isEmpty(user.getCountry())) {
                phoneEntryCountryCode.setText(PhoneUtils.getCountryCode(user.getCountry()));
            }
        }
        // The watcher is added after the prefill, so setting the stored number above runs no
        // spacing or button logic.
        phoneEntryEdit.addTextChangedListener(this);
        actionButton.setEnable(validateForm());

        initFocus();

    }


    /**
     * showSoftInput asks for the keyboard to be shown rather than flipping its state, so repeated
     * calls on a path leave it shown.
     */
    public void initFocus() {
        phoneEntryEdit.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(phoneEntryEdit, 0);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.actionButton)
    void onActionButton() {

        hideKeyboard(phoneEntryEdit.findFocus());

        final User user = getAppPreferences().getUser();

        final String phone = PhoneUtils.getNationalNumberFormat(phoneEntryCountryCode.getText() + "", phoneEntryEdit.getText().toString());
        final int validationResult = PhoneUtils.isValidMobilePhoneNumber(phoneEntryCountryCode.getText() + "", phone, user.getCountry());
        // Only VALID_NUMBER goes on to the server; ERROR_INVALID_PHONE_NUMBER shows "invalid
        // format" and every other result shows "invalid mobile".
        if (validationResult == PhoneUtils.VALID_NUMBER) {
            showProgress();

            final String phoneForUpdate = PhoneUtils.getPhoneNumberInFormat(phoneEntryCountryCode.getText() + "", phone, user.getCountry());

            // The number is recorded in VerifySelector before the request, so it stays recorded
            // even if updatePhone fails.
            VerifySelector.get().setPhone(phoneForUpdate);

            // On success the progress is hidden and sendPhoneCode shows its own while the code is
            // requested; on failure the server message is shown and the user stays on this form.
            getApiManager().updatePhone(getSessionToken(), phoneForUpdate, VerifySelector.get().getInPass(), new CalmeRioCallback<SimpleResponse>() {
                @Override
                public void onSuccess(final SimpleResponse response) {
                    hideProgress();
                   sendPhoneCode();
                }

                @Override
                public void onError(final int errorCode, final String message) {
                    hideProgress();
                    getCallback().showErrorString(message);
                }
            });
        } else {
            getCallback().showErrorString(validationResult == PhoneUtils.ERROR_INVALID_PHONE_NUMBER ? "invalid format" : "invalid mobile");
        }
    }

    boolean validateForm() {
        // Counts every character of label and entry, including parentheses, plus sign and spaces:
        // "(+44)" is 5 characters, so 5 typed characters already reach 10 and enable the button.
        return (phoneEntryCountryCode.getText() + phoneEntryEdit.getText().toString()).length() >= 10;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastNumPlace = phoneEntryEdit.getText().length();
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        final boolean validate = (phoneEntryCountryCode.getText() + phoneEntryEdit.getText().toString()).length() >= 10;
        boolean hasAreaCode = phoneEntryEdit.getText().length() > 0;

        // The digits of the label give the country code, as in "(+44)" giving 44; a label
        // without digits gives 0.
        final String countryDigits = phoneEntryCountryCode.getText().toString().replaceAll("[^0-9]", "");
        autoSpace(countryDigits.isEmpty() ? 0 : Integer.valueOf(countryDigits), phoneEntryEdit.getText().length(), lastNumPlace);
        // With an empty entry the label is faded to 15% opacity and grey; any text restores full
        // opacity and teal.
        phoneEntryCountryCode.setAlpha(hasAreaCode ? 1f : .15f);
        phoneEntryCountryCode.setTextColor(hasAreaCode ? getResources().getColor(R.color.dcolor_teal1) : getResources().getColor(R.color.text_gray));
        actionButton.setEnable(validate);
    }


    /**
     * Adds a space when the entry grows to a group boundary and removes the last character when it
     * shrinks to one. Boundaries are 4 and 8 characters for 44, 4 for 39, and 3 and 7 for 34. Only
     * exact lengths trigger, so a paste that jumps past a boundary gets no space.
     */
    public void autoSpace(int id, int lenPhoneNumberTf, int lastNumberPlace) {

        if (id == 44 && (lenPhoneNumberTf == 4 || lenPhoneNumberTf == 8) && lenPhoneNumberTf > lastNumberPlace) {
            // The append re-enters afterTextChanged, but beforeTextChanged first sets lastNumPlace
            // to the current length, so the nested call sees 4 grow to 5 and matches no branch.
            phoneEntryEdit.append(" ");
        } else if (id == 39 && lenPhoneNumberTf == 4 && lenPhoneNumberTf > lastNumberPlace) {
            phoneEntryEdit.append(" ");
        } else if (id == 34 && (lenPhoneNumberTf == 3 || lenPhoneNumberTf == 7) && lenPhoneNumberTf > lastNumberPlace) {
            phoneEntryEdit.append(" ");
        } else if (id == 44 && (lenPhoneNumberTf == 4 || lenPhoneNumberTf == 8) && lenPhoneNumberTf < lastNumberPlace) {
            // Backspacing "7700 " to "7700" gives length 4, below the previous 5, so this deletes
            // the digit before the removed space and leaves "770".
            phoneEntryEdit.getText().delete(lenPhoneNumberTf - 1, lenPhoneNumberTf);
        } else if (id == 39 && lenPhoneNumberTf == 4 && lenPhoneNumberTf < lastNumberPlace) {
            phoneEntryEdit.getText().delete(lenPhoneNumberTf - 1, lenPhoneNumberTf);
        } else if (id == 34 && (lenPhoneNumberTf == 3 || lenPhoneNumberTf == 7) && lenPhoneNumberTf < lastNumberPlace) {
            phoneEntryEdit.getText().delete(lenPhoneNumberTf - 1, lenPhoneNumberTf);
        }

    }

    /**
     * Groups a national number for display: 39 splits after 4 digits, 44 after 4 and 7, and 34
     * after 3 and 6, while any other code returns the input unchanged. The substring calls need at
     * least 4, 7 or 6 digits respectively, or a StringIndexOutOfBoundsException is thrown.
     */
    public String formatFullNumber(String number, int countryCode) {
        switch (countryCode) {
            case 39:
                number = String.format("%1$s %2$s", number.substring(0, 4), number.substring(4));
                break;
            case 44:
                number = String.format("%1$s %2$s %3$s", number.substring(0, 4), number.substring(4,7), number.substring(7));
                break;
            case 34:
                number = String.format("%1$s %2$s %3$s", number.substring(0,3), number.substring(3,6), number.substring(6));
                break;
        }
        return number;
    }

}

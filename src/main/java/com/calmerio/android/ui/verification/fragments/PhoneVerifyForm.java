/*
 * Collects the six-character code sent to the user's phone and checks it with the server. The
 * action button is enabled only at exactly six characters. A tap calls verifyPhone, and a positive
 * result hides the action bar and moves the host to the success screen. A rejected code or failed
 * call clears the field, shows the try-again label and icon, and narrows the field to fit beside
 * them. Back is reported as unavailable, while goBack returns to the entry form.
 */
package com.calmerio.android.ui.verification.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.response.SimpleResponse;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.EditTextLight;
import com.calmerio.android.ui.verification.PhoneVerifyActivity;

public class PhoneVerifyForm extends VerificationFragmentBase implements TextWatcher {

    @Bind(R.id.phonePinEntryView)
    EditTextLight phonePinEntryView;
    @Bind(R.id.actionButton)
    AppCompatButtonStandard actionButton;
    @Bind(R.id.try_again_com)
    TextView tryAgainCom;
    @Bind(R.id.exlaim)
    ImageView exlaim;
    @Bind(R.id.widthcheck2)
    TextView widthchecker2;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getActivity().setTitle("");
        return inflater.inflate(R.layout.card_phone_verify_form, null);
    }

    @Override
    public void onViewCreated(final View root, final Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        ButterKnife.bind(this, root);

        phonePinEntryView.addTextChangedListener(this);
        // The button starts disabled and the hint views hidden until an edit or a failed check
        // changes them.
        actionButton.setEnable(false);
        tryAgainCom.setVisibility(View.INVISIBLE);
        exlaim.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void refresh() {
        // After onDestroyView the field is null, so a late server reply that calls refresh leaves
        // the views alone.
        if(phonePinEntryView != null)
        {
            phonePinEntryView.setText("");
            phonePinEntryView.requestFocus();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(phonePinEntryView, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    @OnClick(R.id.actionButton)
    void onActionButton() {

        hideKeyboard(phonePinEntryView.findFocus());
        showProgress();
        if (validateForm()) {
            getApiManager().verifyPhone(getSessionToken(), phonePinEntryView.getText().toString(), new CalmeRioCallback<SimpleResponse>() {
                @Override
                public void onSuccess(final SimpleResponse response) {
                    hideProgress();
                    // A reply with result false is handled like a failed call, passing 0 and
                    // response.error to onError.
                    if (response.result) {
                        if (getActivity() != null) {
                            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                        }
                        getCallback().moveTo(PhoneVerifyActivity.PHONE_VERIFICATION_SUCCESS);

                    } else {
                        onError(0, response.error);
                    }
                }

                @Override
                public void onError(final int errorCode, final String message) {
                    //show the try again message under the text box
                    refresh();
                    // refresh has already skipped the unbound view; the progress is still hidden
                    // before returning so it does not stay on screen.
                    if (phonePinEntryView == null) {
                        hideProgress();
                        return;
                    }
                    tryAgainCom.setVisibility(View.VISIBLE);
                    exlaim.setVisibility(View.VISIBLE);
                    phonePinEntryView.setText("");
                    //shift width of text entry field
                    int shift =  (widthchecker2.getWidth()-(tryAgainCom.getMeasuredWidth()+exlaim.getWidth()));
                    phonePinEntryView.setMaxWidth(shift);
                    phonePinEntryView.setEllipsize(TextUtils.TruncateAt.END);
                    hideProgress();
                }
            });
        }
    }

    @Override
    public boolean canGoBack() {
        // Back is always reported as unavailable, though goBack still routes to the entry form
        // when called.
        return false;
    }

    @Override
    public void goBack() {
        getCallback().moveTo(PhoneVerifyActivity.PHONE_ENTRY_FORM);
    }

    boolean validateForm() {
        return phonePinEntryView.getText().toString().length() == 6;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public void afterTextChanged(Editable s) {
        actionButton.setEnable(validateForm());
    }
}

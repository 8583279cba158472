/*
 * Shared base for the verification screens: when attached it takes the host as a
 * PINRetrievalCallback and sends progress, navigation and error messages through it. sendPhoneCode
 * requests a code and moves the host to the verify form, or straight to the success screen when
 * the server reports the number as already verified. By default refresh, canGoBack and goBack do
 * nothing.
 */
package com.calmerio.android.ui.verification.fragments;

import android.app.Activity;
import android.content.Context;

import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.response.SimpleResponse;
import com.calmerio.android.ui.shared.BaseFragment;
import com.calmerio.android.ui.verification.PhoneVerifyActivity;

public class VerificationFragmentBase extends BaseFragment {

    /**
     * Set only when the attached context implements PINRetrievalCallback; otherwise it stays null
     * and getCallback returns null.
     */
    PINRetrievalCallback mPINRetrievalCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads funnel into onAttachCommon, so the callback is taken whichever one
        // the platform calls.
        onAttachCommon(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachCommon(activity);
    }


    public PINRetrievalCallback getCallback() {
        return mPINRetrievalCallback;
    }

    public void onAttachCommon(Context context) {
        if (context instanceof PINRetrievalCallback) {
            mPINRetrievalCallback = (PINRetrievalCallback)context;
        }
    }

    protected void sendPhoneCode() {
        showProgress();
        getApiManager().sendPhoneCode(getSessionToken(), new CalmeRioCallback<SimpleResponse>() {
            @Override
            public void onSuccess(final SimpleResponse response) {
                hideProgress();
                if (response.result) {
                    // A "number-verified" message means no code needs entering, so the verify form
                    // is skipped.
                    if (response.hasMessage() && "number-verified".equals(response.message)) {
                        getCallback().moveTo(PhoneVerifyActivity.PHONE_VERIFICATION_SUCCESS);
                    } else {
                        getCallback().moveTo(PhoneVerifyActivity.PHONE_VERIFY_FORM);
                    }
                } else {
                    onError(0, response.error);
                }
            }

            @Override
            public void onError(final int errorCode, final String message) {
                // Any failure, including a result of false, sends the host back to the entry form
                // and shows the message.
                hideProgress();
                getCallback().moveTo(PhoneVerifyActivity.PHONE_ENTRY_FORM);
                getCallback().showErrorString(message);
            }
        });
    }

    protected void showProgress() {
        getCallback().showProgress();
    }

    protected void hideProgress() {
        getCallback().hideProgress();
    }

    protected void openCallApp(CharSequence callToNumber) {
    }

    public void refresh() {

    }

    public boolean canGoBack() { return false; }

    public void goBack() {}
}

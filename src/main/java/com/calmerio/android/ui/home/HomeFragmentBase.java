package com.calmerio.android.ui.home;

import android.content.Context;
import android.content.Intent;

import com.calmerio.android.ui.shared.BaseFragment;
import com.calmerio.android.ui.verification.CardActivationActivity;
import com.calmerio.android.ui.verification.PhoneVerifyActivity;

/**
 * Base Fragment class for fragment in Home Activity
 */
public class HomeFragmentBase extends BaseFragment {

    /**
     * Opens card activation to retrieve the PIN, or phone verification first
     * if the user's phone is not verified yet.
     **/
    protected void handelPinRetrieval() {
        // getUser() is dereferenced directly, so a stored user must exist before this is called.
        if (getAppPreferences().getUser().isPhoneVerified()) {
            CardActivationActivity.startActivity(getActivity(), true);
        } else {
            // Uses the fragment's context, so the fragment must be attached.
            Context context = getContext();
            context.startActivity(new Intent(context, PhoneVerifyActivity.class));
        }
    }
}

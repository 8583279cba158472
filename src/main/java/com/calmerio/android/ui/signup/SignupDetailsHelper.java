/*
 * Asynchronous source of a user's personal details. requestDetails starts the lookup, and on
 * success the callback receives the helper itself, whose getters are each nullable.
 */
package com.calmerio.android.ui.signup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface SignupDetailsHelper
        {

        void requestDetails(@NonNull GetDetailCallback callback);

        @Nullable String getFirstName();

        @Nullable String getLastName();

        @Nullable String getGender();

        @Nullable String getEmail();

        @Nullable String getDob();

        interface GetDetailCallback
                {

                void onSocialNetworkDetailsSuccess(SignupDetailsHelper helper);

                void onSocialNetworkDetailsFail(String error);
        }
}

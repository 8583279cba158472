/*
 * Contract the signup host activity implements so its page fragments can navigate, show or query a
 * loading state and report collected data. SignupPageFragmentBase picks it up when attached to a
 * host that implements it.
 */
package com.calmerio.android.ui.signup;

import android.support.annotation.NonNull;

import com.calmerio.android.domain.User;
import com.calmerio.android.domain.signup.Address;

import java.util.List;

public interface SignupActivityCallbacks {

    void fragmentPersonalDetailsStage1CallBack(@NonNull User user);

    void fragmentAddressSavedStage2CallBack(@NonNull Address address, boolean manualEntry);

    void gotoVerify();

    void gotoManualEntry(int page, boolean error);

    void gotoAddressList(List<Address> list);

    void gotoPersonalDetailsConfirm();

    void gotoConfirmAddress(Address address);

    void gotoDocumentUpdate(String documentId, String verificationId);

    /**
     * Takes a page constant such as SignupActivity.PAGE_COUNTRY_SELECTION.
     */
    void moveTo(int page);

    void goBack(int pageIndex);

    void showLoading(boolean show, String msg);

    void fragmentShowTermsCallBack();

    void fragmentShowPrivacyCallBack();

    boolean isLoading();

    void setSoftInputMode(int softInputMode);
}

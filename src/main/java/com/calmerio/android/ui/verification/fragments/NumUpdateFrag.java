/*
 * Confirmation screen that fetches a fresh copy of the user, shows their phone number, and closes
 * the activity when send is tapped. The success callback stores the user and builds an
 * international string from the phone and country. It groups the digits for four calling codes and
 * writes the result to updatedPhoneNumber. onSendButton can trigger the view model's inactive-card
 * action before finishing, and onDestroy shows the support action bar again.
 */
package com.calmerio.android.ui.verification.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.calmerio.android.R;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.home.viewmodel.MyCardViewModel;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.PhoneUtils;

public class NumUpdateFrag extends VerificationFragmentBase {
    /**
     * Display string built in the user callback. It starts as a single space, and that space is
     * what is shown when the phone cannot be parsed and no country is set.
     */
    String pCountCode;
    @Bind(R.id.updatedPhoneNumber)
    TextViewSemiBold updatedPhoneNumber;
    @Bind(R.id.sendButton)
    AppCompatButtonStandard sendButt;
    User user;
    MyCardViewModel myCardViewModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        myCardViewModel = new MyCardViewModel(getContext());
        getApiManager().getUser(getSessionToken(), new CalmeRioCallback<User>() {
            @Override
            public void onSuccess(User response) {
                appPreferences.setUser(response);
                NumUpdateFrag.this.user = getAppPreferences().getUser();
                pCountCode = " ";
                if (user != null) {
                    // When parsing succeeds, the string is "+" plus the calling code plus the
                    // national significant number, e.g. "+34" + "612345678" = "+34612345678".
                    Phonenumber.PhoneNumber phoneNumber = PhoneUtils.getPhoneNumber(user.getPhone(), user.getCountry());
                    if (phoneNumber != null) {
                        pCountCode = "+" + phoneNumber.getCountryCode();
                        pCountCode += PhoneNumberUtil.getInstance().getNationalSignificantNumber(phoneNumber);
                        // group the digits by country calling code
                        switch (phoneNumber.getCountryCode()) {
                            case 34:
                                // Splits after 3, 6 and 9 characters, so "+34612345678" becomes
                                // "+34 612 345 678". Codes not listed here keep the ungrouped
                                // form.
                                pCountCode = String.format("%1$s %2$s %3$s %4$s",
                                        pCountCode.substring(0, 3),
                                        pCountCode.substring(3, 6),
                                        pCountCode.substring(6, 9),
                                        pCountCode.substring(9));
                                break;
                            case 33:
                                pCountCode = String.format("%1$s %2$s", pCountCode.substring(0, 3), pCountCode.substring(3));
                                break;
                            case 44:
                                // Splits after 3, 7 and 10 characters, so "+447911123456" becomes
                                // "+44 7911 123 456". These bounds need a string of at least 10
                                // characters.
                                pCountCode = String.format("%1$s %2$s %3$s %4$s",
                                        pCountCode.substring(0, 3),
                                        pCountCode.substring(3, 7),
                                        pCountCode.substring(7, 10),
                                        pCountCode.substring(10));
                                break;
                            case 39:
                                // "+393123456789" becomes "+39 3123 456789".
                                pCountCode = String.format("%1$s %2$s %3$s", pCountCode.substring(0, 3), pCountCode.substring(3, 7), pCountCode.substring(7));
                                break;
                        }

                    } else {
                        // With no parsable phone, falls back to the country-derived code from
                        // PhoneUtils, or keeps the single space if the country is empty.
                        if (!TextUtils.isEmpty(user.getCountry())) {
                            pCountCode = PhoneUtils.getCountryCode(user.getCountry());
                        }
                    }
                    updatedPhoneNumber.setText(pCountCode);
                }
            }

            @Override
            public void onError(int errorCode, String err) {

            }
        });
    }


    @OnClick(R.id.sendButton)
    void onSendButton() {
        // The view model action runs only when the starting intent carried RETURNTOACTIVATE=true;
        // the activity finishes either way.
        if(getActivity().getIntent().getBooleanExtra("RETURNTOACTIVATE",false))
            myCardViewModel.onClickInactiveCardVerifNum();
        getActivity().finish();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.cardphone_numupdate_view_layout, null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requires the host to be an AppCompatActivity with a support action bar; otherwise the
        // cast or the show call fails.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.getSupportActionBar().show();
    }
}

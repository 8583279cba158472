/*
 * Introduces the contacts permission before it is granted. Its button asks the system for
 * READ_CONTACTS through the host activity, and its back control closes that activity with a
 * slide-down exit. Views are bound in onViewCreated and unbound in onDetach, and the analytics
 * screen name is reported each time the view is created.
 */
package com.calmerio.android.ui.transfers;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.util.helper.AppConstants;

public class RequestContactAccessFragment extends Fragment {

    // Fields
    //

    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.CONTACTS_PERMISSION_INTRODUCTION;

    public static RequestContactAccessFragment newInstance() {
        return new RequestContactAccessFragment();
    }

    public RequestContactAccessFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_request_contact_access, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        FirebaseManager.setScreenName(getActivity(),FIREBASE_PAGE_TITLE, null);
    }

    // Callbacks
    //

    @OnClick(R.id.allowContactsButton)
    void onAllowContacts() {
        // The request goes through the activity, so the result for request code 1 arrives in the
        // activity's onRequestPermissionsResult rather than in this fragment.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 1);
    }

    @OnClick(R.id.yellowback)
    void onYellowBackBtnPressed() {
        getActivity().finish();
        // Called right after finish so the exit plays the slide-out-down animation instead of the
        // default one.
        getActivity().overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_down);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Unbinding happens on detach rather than in onDestroyView; the binder has no fields to
        // clear.
        ButterKnife.unbind(this);
        super.onDetach();
    }
}

/*
 * Base for the intro step fragments. It keeps the hosting activity as a StepFragmentListener and
 * forwards the login and signup button clicks to it. The listener is set while the fragment
 * attaches, so the click handlers rely on attachment having happened first.
 */
package com.calmerio.android.ui.start.intro;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import butterknife.OnClick;

import com.calmerio.app.R;

/**
 * The base class for all the intro steps.
 */
public class StepFragmentBase extends Fragment {
    protected StepFragmentListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachCommon(context);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachCommon(activity);
    }

    /**
     * Both onAttach overloads land here, and the support Fragment's onAttach(Context) also calls
     * onAttach(Activity), so this can run twice per attach. The plain reassignment makes that
     * harmless. A host that does not implement StepFragmentListener fails the cast with
     * ClassCastException.
     */
    public void onAttachCommon(Context context) {
        mListener = (StepFragmentListener) context;
    }

    @OnClick(R.id.startLoginButton)
    public void onLogin() {
        mListener.onLogin();
    }

    /**
     * The signup button maps to the listener's onRegister.
     */
    @OnClick(R.id.startSignupButton)
    public void onSignup() {
        mListener.onRegister();
    }


    /**
     * Defines onRegister and onLogin methods.
     */
    public interface StepFragmentListener {
        void onRegister();
        void onLogin();
    }
}

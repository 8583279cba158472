/*
 * Base for the signup page fragments. It holds the host activity's SignupActivityCallbacks from
 * attach until detach, lets pages reach them through getSignupActivityCallbacks, and gives no-op
 * back and refresh hooks for pages to override. The loading helpers delegate to the host, so they
 * need an attached fragment whose host implements the interface; otherwise the callbacks are null.
 */
package com.calmerio.android.ui.signup;

import android.app.Activity;
import android.content.Context;

import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.shared.BaseFragment;

/**
 * The base fragment with helper fucntions for signup pages
 */
public class SignupPageFragmentBase extends BaseFragment
        {

        public static final String KEY_COUNTRY = "KEY_COUNTRY";
        public static final String KEY_TITLE   = "KEY_TITLE";

        public static final int DOB_DIALOG_ID = 22;

        public static final String ARG_FIRST = "first";
        public static final String ARG_MIDDLE = "middle";
        public static final String ARG_LAST = "last";
        public static final String ARG_GENDER  = "gender";
        public static final String ARG_DOB     = "dob";
        public static final String ARG_EMAIL   = "email";
        public static final String ARG_NATIONALITY = "nationality";

        // The base activity callbacks rather than app main activity callbacks
        SignupActivityCallbacks mSignupActivityCallbacks;


        @Override
        public void onAttach(Context context)
                {
                super.onAttach(context);

                // load up the callbacks at node that is higher up in the hierarchy
                this.onAttachCommon(context);
                 }

        @Override
        public void onAttach(Activity activity)
                {
                super.onAttach(activity);

                // Both attach overloads lead to onAttachCommon. If both run for one attach, the
                // second assignment just repeats the first.
                this.onAttachCommon(activity);
                }

        /**
         * There are two contexts attach we can get, depending on API level
         * @param context
         */
        private void onAttachCommon(Context context)
                {
                // A host that does not implement the interface leaves the field null without any
                // error.
                if (context instanceof SignupActivityCallbacks)
                        mSignupActivityCallbacks = (SignupActivityCallbacks) context;
                }

        @Override
        public void onDetach()
                {
                super.onDetach();

                // Cleared so a detached fragment keeps no reference to its old activity.
                mSignupActivityCallbacks = null;
                }

        /**
         * Defaults to no back navigation. Pages such as PhoneEntryFragment return true and
         * override goBack.
         */
        public boolean canGoBack() {
                return false;
                }

        public void goBack() {
                }

    protected SignupActivityCallbacks getSignupActivityCallbacks()
            {
            return mSignupActivityCallbacks;
            }

    public void showLoading(boolean show, String msg) {
            getSignupActivityCallbacks().showLoading(show, msg);
    }

    protected void showLoading(boolean show) {
            this.showLoading(show, null);
            }

    public boolean isLoading()
            {
            return getSignupActivityCallbacks().isLoading();
            }

        public void onPageExit() {
                // Hides the loading indicator only if the host reports it showing.
                if (this.isLoading()) {
                        showLoading(false, null);
                        }
                 }

        public void refresh() {
                }

        @Override
        public void pushEvent()
                {
                this.pushEventExtra();
                }

        @Override
        public void pushEventExtra(Object... extras)
                {
                // Events reach the host only when it is a BaseActivity, tagged with getScreenName,
                // which is null here unless a page overrides it.
                if (this.getActivity() != null && this.getActivity() instanceof BaseActivity)
                        ((BaseActivity) this.getActivity()).pushEvent(this.getScreenName(), extras);
                }

        @Override
        public String getScreenName() {
                return null;
                }
        }

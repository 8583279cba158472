/*
 * Base fragment for the swap flow. It gives subclasses a loading overlay, which may be shown or
 * hidden from any thread. It reaches the app's preferences, session token and API manager through
 * the CalmeRioApp singleton. Analytics events, snackbars and API errors go to the host when it is
 * a BaseActivity. It also provides no-op hooks that subclasses override.
 */
package com.calmerio.android.ui.swap.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioApiManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.views.LoadingView;

import timber.log.Timber;

public class FragmentLoadingBase extends Fragment {

    @Bind(R.id.loadingContainer)
    protected LoadingView loadingView;

    @Bind(R.id.loadingText)
    protected TextView loadingText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachCommon(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachCommon(activity);
    }

    /**
     * Empty hook that subclasses override to take references from the host context.
     */
    public void onAttachCommon(Context context) {

    }


    /**
     * Does nothing once detached. The update is posted to the UI thread, so it can be called from
     * network callbacks.
     */
    public void showLoading(final boolean show, final String loadingMessage) {
        if ((getActivity() == null))
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // loadingView is null before binding or after unbinding; the request is then only
                // logged.
                if (loadingView!= null) {
                    // A null or empty message keeps the text from the last call.
                    if (!TextUtils.isEmpty(loadingMessage))
                        loadingText.setText(loadingMessage);
                    loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
                } else {
                    Timber.v("loadingView null");
                }
            }
        });
    }

    /**
     * Leaves the current loading text unchanged.
     */
    protected void showLoading(boolean show) {
        showLoading(show, null);
    }

    /**
     * False whenever the views are not bound.
     */
    public boolean isLoading() {
        if (loadingView!= null) {
            return (loadingView.getVisibility() == View.VISIBLE);
        }
        return false;
    }

    public void onPageExit() {
        if (isLoading()) {
            showLoading(false);
        }
    }

    /**
     * Sends the event with no extra properties.
     */
    public void pushEvent() {
        pushEventExtra();
    }

    /**
     * The screen name comes from getScreenName, which is null unless a subclass overrides it.
     */
    public void pushEventExtra(Object... props) {
        if ((getActivity() != null) && (getActivity() instanceof BaseActivity)) {
            ((BaseActivity) getActivity()).pushEvent(getScreenName(), props);
        }
    }

    public String getScreenName() {
        return null;
    }

    /**
     * Reports true when detached, so callers treat a missing activity as finishing.
     */
    public boolean isFinishing() {
        if (getActivity() != null) {
            return getActivity().isFinishing();
        }
        return true;
    }



    /**
     * Returns null when the host is not a BaseActivity, so callers must check before using the
     * Snackbar.
     */
    public Snackbar showSnack(View view, String message) {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity)getActivity()).showSnack(view, message,
                    null, null);
        }
        return null;
    }

    protected void handleAPIError(int errID, String errorReason, View view, Runnable skipNotification) {
        if (getActivity() instanceof BaseActivity){
            ((BaseActivity)getActivity()).handleAPIError(errID, errorReason, view, skipNotification);
        } else {
            Timber.w("handleAPIError not handled");
        }
    }

    public AppPreferences getAppPreferences() {
        CalmeRioApp app = CalmeRioApp.getInstance();
        return app.getAppPreferences();
    }

    public String getSessionToken() {
        return getAppPreferences().getSessionToken();
    }

    public CalmeRioApiManager getAPIManager() {
        CalmeRioApp app = CalmeRioApp.getInstance();
        return app.getApiManager();
    }

    /**
     * On success the stored user is replaced; errors are ignored and the stored user is kept.
     */
    public void refreshUser() {
        getAPIManager().getUser(getSessionToken(), new CalmeRioCallback<User>() {
            @Override
            public void onSuccess(User user) {
                getAppPreferences().setUser(user);
            }

            @Override
            public void onError(int errID, String errorReason) {

            }
        });
    }
    /**
     * Navigation and refresh hooks; by default back is refused and nothing happens.
     */
    public void goBack() {

    }

    public boolean canGoBack() {
        return false;
    }

    public void refresh() {

    }

}

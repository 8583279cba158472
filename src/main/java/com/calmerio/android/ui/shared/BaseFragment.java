/*
 * Base for fragments that reuse their hosting BaseActivity. Snackbars, API error handling and
 * analytics events are delegated to the host when it is a BaseActivity; otherwise they are logged
 * or dropped. The class also caches preferences, offers keyboard helpers, and calls an
 * onVisibleToUser hook whenever setUserVisibleHint(true) arrives, catching and printing any
 * exception it throws.
 */
package com.calmerio.android.ui.shared;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioApiManager;
import com.calmerio.android.data.AppPreferences;

import timber.log.Timber;

public class BaseFragment extends Fragment {

    /**
     * Set in onCreate, so it is null before then.
     */
    protected AppPreferences appPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreferences = CalmeRioApp.getInstance().getAppPreferences();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * For example, toast(404, "Not found") shows "404: Not found".
     */
    protected void toast(int errorCode, String msg) {
        toast(errorCode + ": " + msg);
    }

    protected void showSnack(View rootView, String msg, String retryButtonText, final Runnable retry) {
        // Nothing is shown when the fragment is detached or its host is not a BaseActivity; only a
        // warning is logged.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showSnack(rootView, msg, retryButtonText, retry);
        } else {
            Timber.w("snack with msg: " + msg + " not shown");
        }
    }

    protected void showSnack(View rootView, String msg, String retryButtonText, final Runnable retry, int length) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showSnack(rootView, msg, retryButtonText, retry, length);
        } else {
            Timber.w("snack with msg: " + msg + " not shown");
        }
    }

    protected void handleAPIError(int error, String message, View view, final Runnable retry) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).handleAPIError(error, message, view, retry);
        } else {
            Timber.w("handleAPIError not handled");
        }
    }

    /**
     * Sends the host's pushEvent(getScreenName(), extras) with no extras. Nothing is sent while
     * detached or under a host that is not a BaseActivity, and the host's base pushEvent does
     * nothing unless overridden.
     */
    public void pushEvent() {
        pushEventExtra();
    }
    public void pushEventExtra(Object... extras) {
        if (getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).pushEvent(getScreenName(), extras);
            }
        }
    }

    public String getScreenName() {
        return null;
    }

    public AppPreferences getAppPreferences() {
        return CalmeRioApp.getInstance().getAppPreferences();
    }

    public String getSessionToken() {
        return getAppPreferences().getSessionToken();
    }

    public CalmeRioApiManager getApiManager() {
        return CalmeRioApp.getInstance().getApiManager();
    }

    public boolean hideKeyboard(View focus) {
        if (focus != null) {
            // Requires an attached fragment, since getContext supplies the input method service.
            // The return value is the framework's result, or false for a null view.
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        return false;
    }

    public void showKeyboard(final View view) {
        if(null != view) {
            final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Same retry as in BaseActivity: if the first request fails, one more attempt follows
            // 500 ms later on the calling thread's looper.
            boolean isOpened= imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            if ( !isOpened ) {
                Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 500);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // make sure fragment codes execute only when tab is visible
        if (isVisibleToUser) {
            try {
                // Runs every time the hint turns true, including repeats. Exceptions are printed
                // and swallowed so they do not escape the visibility change.
                onVisibleToUser();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Empty hook for subclasses, called from setUserVisibleHint.
     */
    protected void onVisibleToUser(){

    }


    protected boolean canUpdateUI() {
        // False when the fragment is detached or its host is finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }
}

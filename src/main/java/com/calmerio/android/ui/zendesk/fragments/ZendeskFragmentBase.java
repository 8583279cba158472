/*
 * Base for the help fragments. It records the host activity as a ZendeskFragmentListener when
 * attached, hands out the app's Zendesk API manager, and supplies empty fresh and onQueryResults
 * hooks and a back handler that returns false, for subclasses to override.
 */
package com.calmerio.android.ui.zendesk.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.apizendesk.ZendeskAPIManager;
import com.calmerio.android.ui.shared.BaseFragment;

public class ZendeskFragmentBase extends BaseFragment {

    private ZendeskFragmentListener mZendeskFragmentListener;

    public ZendeskFragmentListener getZendeskFragmentListener() {
        return mZendeskFragmentListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With retaining off, the fragment instance is destroyed and rebuilt along with its
        // activity on configuration changes.
        setRetainInstance(false);
    }

    /**
     * Both attach overloads go through onAttachCommon, so the listener is set whichever one the
     * platform calls.
     */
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
     * The listener stays null when the host does not implement ZendeskFragmentListener; if both
     * overloads run, the same value is simply assigned twice.
     */
    public void onAttachCommon(Context activity) {
        if (activity instanceof ZendeskFragmentListener) {
            this.mZendeskFragmentListener = (ZendeskFragmentListener) activity;
        }
    }

    public ZendeskAPIManager getZendeskAPI() {
        return CalmeRioApp.getInstance().getApiZendesk();
    }

    public void fresh() {

    }

    /**
     * Returns true only when the fragment has consumed the back press; the base consumes none.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onQueryResults() {

    }

    public interface ZendeskFragmentListener {
        void moveToPage(int position);
        void gotoArticles();
    }

}

/*
 * Base for the load-flow fragments: it keeps the host as a LoadCallback when the host implements
 * that interface, and gives no-op defaults for the refresh, back-navigation and page-change hooks
 * that subclasses override.
 */
package com.calmerio.android.ui.load.stripe.fragments;

import android.app.Activity;
import android.content.Context;

import com.calmerio.android.ui.load.stripe.LoadCallback;
import com.calmerio.android.ui.shared.BaseFragment;

public class LoadFragmentBase extends BaseFragment {
    LoadCallback mLoadCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachCommon(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachCommon(activity);
    }

    public LoadCallback getCallback() {
        return mLoadCallback;
    }

    /**
     * Assigns only when the host implements LoadCallback; otherwise the field keeps its previous
     * value, which may be null.
     */
    public void onAttachCommon(Context activity) {
        if (activity instanceof LoadCallback) {
            mLoadCallback = (LoadCallback) activity;
        }
    }

    /* Element */
    public void refresh() {
    }

    /* Page */
    public boolean canGoBack() {
        return false;
    }

    public void goBack() {
    }

    public void onPageChange() {
    }
}

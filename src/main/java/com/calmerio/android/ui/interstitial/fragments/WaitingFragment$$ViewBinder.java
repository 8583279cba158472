/*
 * Binds the three views the waiting screen declares, after the parent binder has filled the fields
 * the fragment inherits, and nulls them again on unbind. Both methods call super first, so
 * inherited and own fields are set and cleared in one pass.
 */
package com.calmerio.android.ui.interstitial.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.swap.fragments.FragmentLoadingBase$$ViewBinder;

public class WaitingFragment$$ViewBinder<T extends WaitingFragment> extends FragmentLoadingBase$$ViewBinder<T> {
    /**
     * Each required lookup carries a description that ButterKnife puts in its error when the id is
     * missing from the view tree or has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        target.header = finder.castView(view, R.id.header, "field 'header'");
        view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
        target.textViewMessage = finder.castView(view, R.id.textViewMessage, "field 'textViewMessage'");
        view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
        target.loadingContainer = finder.castView(view, R.id.loadingContainer, "field 'loadingContainer'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.header = null;
        target.textViewMessage = null;
        target.loadingContainer = null;
    }
}

/*
 * Binds CardActivationActivity's loading container, view pager and toolbar by id, failing at bind
 * time if one is missing or of the wrong type, and sets the same three fields back to null in
 * unbind.
 */
package com.calmerio.android.ui.verification;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class CardActivationActivity$$ViewBinder<T extends com.calmerio.android.ui.verification.CardActivationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'mLoading'");
    // The loading container is kept as a plain View, so it needs no cast.
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.container, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.container, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mLoading = null;
    target.mViewPager = null;
    target.mToolbar = null;
  }
}

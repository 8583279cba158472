/*
 * Looks up the loading container, view pager and toolbar of PhoneVerifyActivity by id in the
 * source. The loading container is stored as a plain View, and the pager and toolbar are cast to
 * their field types. unbind sets all three fields to null, so the activity keeps no view
 * references afterwards.
 */
package com.calmerio.android.ui.verification;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class PhoneVerifyActivity$$ViewBinder<T extends com.calmerio.android.ui.verification.PhoneVerifyActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'mLoading'");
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

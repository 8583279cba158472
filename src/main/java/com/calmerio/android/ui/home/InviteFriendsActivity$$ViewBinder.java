/*
 * Generated binder that finds the toolbar view in the given source, casts it into the activity's
 * mToolbar field on bind, and clears that field again on unbind.
 */
package com.calmerio.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class InviteFriendsActivity$$ViewBinder<T extends InviteFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}

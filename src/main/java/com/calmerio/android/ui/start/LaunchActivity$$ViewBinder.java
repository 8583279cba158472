/*
 * Binds LaunchActivity's launchContainer field to the required view with that id when bind runs,
 * and unbind sets the field back to null so the activity stops holding the view.
 */
package com.calmerio.android.ui.start;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.launchContainer, "field 'launchContainer'");
    target.launchContainer = finder.castView(view, R.id.launchContainer, "field 'launchContainer'");
  }

  @Override public void unbind(T target) {
    target.launchContainer = null;
  }
}

/*
 * Binds WelcomeGuide's page indicator field to the required dotIndicator view, and unbind sets the
 * field back to null so the activity stops holding the view.
 */
package com.calmerio.android.ui.start;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class WelcomeGuide$$ViewBinder<T extends WelcomeGuide> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dotIndicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.dotIndicator, "field 'mPageIndicator'");
  }

  @Override public void unbind(T target) {
    target.mPageIndicator = null;
  }
}

/*
 * Looks up the pager and toolbar by id in the source, casts each into the activity's field, and
 * unbind sets both fields back to null so the activity no longer holds those views.
 */
package com.calmerio.android.ui.tripsaver;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class TripSaverActivity$$ViewBinder<T extends TripSaverActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so activity_trip_saver must contain both ids,
    // and the description string names the field in that error.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.toolbar = null;
  }
}

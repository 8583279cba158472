/*
 * Connects the view fields of LoadCardActivity to the views with matching ids in the given source,
 * and clears them again afterwards. bind looks each id up with findRequiredView, passing a text
 * naming the field for use in errors. It casts the view pager and toolbar to their declared types.
 * unbind sets all four fields back to null, so the activity holds no views after teardown.
 */
package com.calmerio.android.ui.load.stripe;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.NonSwipingViewPager;

public class LoadCardActivity$$ViewBinder<T extends LoadCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'mLoading'");
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.customLoadingContainer, "field 'customCardLoadingScreen'");
    target.customCardLoadingScreen = view;
    view = finder.findRequiredView(source, R.id.container, "field 'mViewPager'");
    // castView returns the found view as NonSwipingViewPager, with the same id and field text
    // passed along for error reporting.
    target.mViewPager = finder.<NonSwipingViewPager>castView(view, R.id.container, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mLoading = null;
    target.customCardLoadingScreen = null;
    target.mViewPager = null;
    target.mToolbar = null;
  }
}

/*
 * Looks up the toolbar, recycler view and loading view by resource id in the given source and
 * assigns them to the matching fields of the target activity. A required view that is missing
 * fails with that field's description. unbind sets the same three fields back to null.
 */
package com.calmerio.android.ui.load.stripe;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class SelectCardActivity$$ViewBinder<T extends com.calmerio.android.ui.load.stripe.SelectCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recycleView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycleView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.loadingView = null;
  }
}

/*
 * Copies three views from a layout onto fields of a SwapDetailsActivity: bind looks up each one by
 * resource id and casts it to the field's type, and unbind clears the same fields so the target no
 * longer holds them.
 */
package com.calmerio.android.ui.swap.details;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class SwapDetailsActivity$$ViewBinder<T extends SwapDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is not in the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.bottomsheet, "field 'bottomsheet'");
    target.bottomsheet = finder.castView(view, R.id.bottomsheet, "field 'bottomsheet'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.bottomsheet = null;
    target.loadingView = null;
  }
}

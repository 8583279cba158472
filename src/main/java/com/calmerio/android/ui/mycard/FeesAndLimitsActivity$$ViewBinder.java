/*
 * Connects the fees-and-limits activity's views by resource id. bind finds each required view in
 * source, casts it into the matching field on target, and gives the two buttons debounced click
 * listeners that call onLimitsClicked and onFeesClicked. unbind sets all four fields back to null.
 */
package com.calmerio.android.ui.mycard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class FeesAndLimitsActivity$$ViewBinder<T extends FeesAndLimitsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lafPager, "field 'pager'");
    target.pager = finder.castView(view, R.id.lafPager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.lafButtonLimit, "field 'buttonLimits' and method 'onLimitsClicked'");
    target.buttonLimits = finder.castView(view, R.id.lafButtonLimit, "field 'buttonLimits'");
    // The listener goes on the found view itself, so a tap on the limits button reaches the
    // activity only through this debounced wrapper.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLimitsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.lafButtonFee, "field 'buttonFees' and method 'onFeesClicked'");
    target.buttonFees = finder.castView(view, R.id.lafButtonFee, "field 'buttonFees'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFeesClicked();
      }
    });
  }

  /**
   * Only the activity's references are cleared here; the click listeners stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.pager = null;
    target.buttonLimits = null;
    target.buttonFees = null;
  }
}

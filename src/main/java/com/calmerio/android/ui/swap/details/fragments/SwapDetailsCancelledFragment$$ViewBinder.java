/*
 * Connects a SwapDetailsCancelledFragment to its layout. bind fills four TextView fields by id and
 * hooks the share button's click to onShareClick, and unbind nulls those four fields. The fragment
 * calls bind right after inflation and calls unbind in onDestroyView.
 */
package com.calmerio.android.ui.swap.details.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class SwapDetailsCancelledFragment$$ViewBinder<T extends SwapDetailsCancelledFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type makes findRequiredView or castView throw with the
   * quoted description, so the layout and the fields must stay in step.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swapDetailsEndDate, "field 'swapDetailsEndDateLbl'");
    target.swapDetailsEndDateLbl = finder.castView(view, R.id.swapDetailsEndDate, "field 'swapDetailsEndDateLbl'");
    view = finder.findRequiredView(source, R.id.swapDetailsFromAmount, "field 'swapDetailsFromAmount'");
    target.swapDetailsFromAmount = finder.castView(view, R.id.swapDetailsFromAmount, "field 'swapDetailsFromAmount'");
    view = finder.findRequiredView(source, R.id.swapDetailsToAmount, "field 'swapDetailsToAmount'");
    target.swapDetailsToAmount = finder.castView(view, R.id.swapDetailsToAmount, "field 'swapDetailsToAmount'");
    view = finder.findRequiredView(source, R.id.swapDetailsRateAfterFees, "field 'swapDetailsRateAfterFees'");
    target.swapDetailsRateAfterFees = finder.castView(view, R.id.swapDetailsRateAfterFees, "field 'swapDetailsRateAfterFees'");
    view = finder.findRequiredView(source, R.id.shareSwapButton, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  /**
   * The share button has no field, so only the four views are cleared.
   */
  @Override public void unbind(T target) {
    target.swapDetailsEndDateLbl = null;
    target.swapDetailsFromAmount = null;
    target.swapDetailsToAmount = null;
    target.swapDetailsRateAfterFees = null;
  }
}

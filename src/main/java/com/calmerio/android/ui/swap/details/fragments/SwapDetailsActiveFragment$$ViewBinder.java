/*
 * Connects a SwapDetailsActiveFragment to its inflated layout. bind looks up ten views by id and
 * stores them in the fragment's fields, and attaches click handlers to three views. unbind clears
 * those ten fields again. The fragment calls bind through ButterKnife.bind right after inflating
 * and before it fills any view, and calls unbind from onDestroyView, so the fields are only
 * non-null between those two points.
 */
package com.calmerio.android.ui.swap.details.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class SwapDetailsActiveFragment$$ViewBinder<T extends SwapDetailsActiveFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws with the quoted field or method name if the id is absent
   * from source, and castView throws the same way if the view is not the field's type, so a layout
   * change shows up at bind time rather than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewRate, "field 'textViewRate'");
    target.textViewRate = finder.castView(view, R.id.textViewRate, "field 'textViewRate'");
    view = finder.findRequiredView(source, R.id.textViewFee, "field 'textViewFee'");
    target.textViewFee = finder.castView(view, R.id.textViewFee, "field 'textViewFee'");
    view = finder.findRequiredView(source, R.id.swapDetailsEndDate, "field 'swapDetailsEndDateLbl'");
    target.swapDetailsEndDateLbl = finder.castView(view, R.id.swapDetailsEndDate, "field 'swapDetailsEndDateLbl'");
    view = finder.findRequiredView(source, R.id.swapDetailsFromAmountLbl, "field 'swapDetailsFromAmountLbl'");
    target.swapDetailsFromAmountLbl = finder.castView(view, R.id.swapDetailsFromAmountLbl, "field 'swapDetailsFromAmountLbl'");
    view = finder.findRequiredView(source, R.id.swapDetailsFromAmount, "field 'swapDetailsFromAmount'");
    target.swapDetailsFromAmount = finder.castView(view, R.id.swapDetailsFromAmount, "field 'swapDetailsFromAmount'");
    view = finder.findRequiredView(source, R.id.swapDetailsToAmount, "field 'swapDetailsToAmount'");
    target.swapDetailsToAmount = finder.castView(view, R.id.swapDetailsToAmount, "field 'swapDetailsToAmount'");
    view = finder.findRequiredView(source, R.id.swapDetailsToAmountLbl, "field 'swapDetailsToAmountLbl'");
    target.swapDetailsToAmountLbl = finder.castView(view, R.id.swapDetailsToAmountLbl, "field 'swapDetailsToAmountLbl'");
    // The id textView2 feeds the field textViewReward; because the names differ, a rename in the
    // layout must be mirrored in both calls here and in the fragment's @Bind annotation.
    view = finder.findRequiredView(source, R.id.textView2, "field 'textViewReward'");
    target.textViewReward = finder.castView(view, R.id.textView2, "field 'textViewReward'");
    view = finder.findRequiredView(source, R.id.buttonStopSwap1, "field 'buttonStopSwap1' and method 'onButtonReturnToMyAccount'");
    target.buttonStopSwap1 = finder.castView(view, R.id.buttonStopSwap1, "field 'buttonStopSwap1'");
    // DebouncingOnClickListener passes a click to doClick only when no other debounced click is
    // pending, so a quick double tap opens the stop dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonReturnToMyAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewCompleteAt, "field 'textViewCompleteAt' and method 'onbuttonFinishSwap'");
    target.textViewCompleteAt = finder.castView(view, R.id.textViewCompleteAt, "field 'textViewCompleteAt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onbuttonFinishSwap();
      }
    });
    // The share button gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.shareSwapButton, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind remain attached to their views.
   */
  @Override public void unbind(T target) {
    target.textViewRate = null;
    target.textViewFee = null;
    target.swapDetailsEndDateLbl = null;
    target.swapDetailsFromAmountLbl = null;
    target.swapDetailsFromAmount = null;
    target.swapDetailsToAmount = null;
    target.swapDetailsToAmountLbl = null;
    target.textViewReward = null;
    target.buttonStopSwap1 = null;
    target.textViewCompleteAt = null;
  }
}

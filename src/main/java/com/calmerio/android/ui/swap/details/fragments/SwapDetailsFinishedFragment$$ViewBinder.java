/*
 * Fills the finished-swap screen's views and wires its share button. bind looks up six required
 * views in the source by id and casts each into the matching field of the fragment. It then puts a
 * debounced click listener on the share button that forwards to onShareClick. unbind clears the
 * same six fields, so bind must run before the fields are read and unbind after the views go away.
 */
package com.calmerio.android.ui.swap.details.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class SwapDetailsFinishedFragment$$ViewBinder<T extends SwapDetailsFinishedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field or method the view is for, so a missing or wrongly
    // typed view can be traced to its member.
    view = finder.findRequiredView(source, R.id.swapDetailsFromAmount, "field 'swapDetailsFromAmount'");
    target.swapDetailsFromAmount = finder.castView(view, R.id.swapDetailsFromAmount, "field 'swapDetailsFromAmount'");
    view = finder.findRequiredView(source, R.id.swapDetailsToAmount, "field 'swapDetailsToAmount'");
    target.swapDetailsToAmount = finder.castView(view, R.id.swapDetailsToAmount, "field 'swapDetailsToAmount'");
    view = finder.findRequiredView(source, R.id.textViewRate, "field 'textViewRate'");
    target.textViewRate = finder.castView(view, R.id.textViewRate, "field 'textViewRate'");
    view = finder.findRequiredView(source, R.id.textViewFee, "field 'textViewFee'");
    target.textViewFee = finder.castView(view, R.id.textViewFee, "field 'textViewFee'");
    view = finder.findRequiredView(source, R.id.swapDetailsEndDate, "field 'swapDetailsEndDate'");
    target.swapDetailsEndDate = finder.castView(view, R.id.swapDetailsEndDate, "field 'swapDetailsEndDate'");
    // The layout id textView2 feeds the field textViewReward, matching the @Bind annotation on
    // that field.
    view = finder.findRequiredView(source, R.id.textView2, "field 'textViewReward'");
    target.textViewReward = finder.castView(view, R.id.textView2, "field 'textViewReward'");
    // The share button is only looked up to attach the listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.shareSwapButton, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listener stays on the share button view until that
    // view is discarded.
    target.swapDetailsFromAmount = null;
    target.swapDetailsToAmount = null;
    target.textViewRate = null;
    target.textViewFee = null;
    target.swapDetailsEndDate = null;
    target.textViewReward = null;
  }
}

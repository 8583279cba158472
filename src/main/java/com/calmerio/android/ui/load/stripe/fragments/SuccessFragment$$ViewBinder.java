/*
 * Binds SuccessFragment's amount view to its field and routes debounced clicks on the action
 * button to onActionButton; unbind nulls the field only.
 */
package com.calmerio.android.ui.load.stripe.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class SuccessFragment$$ViewBinder<T extends SuccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewMessageAmount, "field 'textViewMessageAmount'");
    target.textViewMessageAmount = finder.castView(view, R.id.textViewMessageAmount, "field 'textViewMessageAmount'");
    // The action button must exist in the layout even though it has no field, since
    // findRequiredView fails when the id is missing.
    view = finder.findRequiredView(source, R.id.actionButton, "method 'onActionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionButton();
      }
    });
  }

  @Override public void unbind(T target) {
    target.textViewMessageAmount = null;
  }
}

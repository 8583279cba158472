/*
 * Attaches debounced click listeners to PromoCodeErrorFragment's no and yes buttons, calling its
 * buttonNo and buttonYes. Each lookup fails if its id is missing from the layout.
 */
package com.calmerio.android.ui.shared.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class PromoCodeErrorFragment$$ViewBinder<T extends com.calmerio.android.ui.shared.dialog.PromoCodeErrorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buttonNo, "method 'buttonNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonNo();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonYes, "method 'buttonYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonYes();
      }
    });
  }

  /**
   * Nothing to clear, because no view is stored in a field.
   */
  @Override public void unbind(T target) {
  }
}

/*
 * Wires MonthYearPickerFragment: finds the two number pickers and the done button by id and
 * assigns them to its fields. Done-button clicks, debounced against rapid repeats, go to
 * onActionButton. Each lookup fails if its view is missing from the layout.
 */
package com.calmerio.android.ui.shared.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class MonthYearPickerFragment$$ViewBinder<T extends com.calmerio.android.ui.shared.dialog.MonthYearPickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.numberPicker1, "field 'mMonthPicker'");
    target.mMonthPicker = finder.castView(view, R.id.numberPicker1, "field 'mMonthPicker'");
    view = finder.findRequiredView(source, R.id.numberPicker2, "field 'mYearPicker'");
    target.mYearPicker = finder.castView(view, R.id.numberPicker2, "field 'mYearPicker'");
    view = finder.findRequiredView(source, R.id.buttonDone, "field 'buttonDone' and method 'onActionButton'");
    target.buttonDone = finder.castView(view, R.id.buttonDone, "field 'buttonDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionButton();
      }
    });
  }

  /**
   * Reached from the fragment's onDestroyView through ButterKnife.unbind, clearing the references
   * to the destroyed layout.
   */
  @Override public void unbind(T target) {
    target.mMonthPicker = null;
    target.mYearPicker = null;
    target.buttonDone = null;
  }
}

/*
 * Connects a DatePickerFragment to its inflated views. bind looks up the picker and the done
 * button by id, stores them in the fragment's fields and routes button clicks to onActionButton,
 * and unbind clears the fields again. A view missing from the layout makes the lookup fail with
 * the description string, which names the field.
 */
package com.calmerio.android.ui.shared.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class DatePickerFragment$$ViewBinder<T extends com.calmerio.android.ui.shared.dialog.DatePickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.datePicker, "field 'datePicker'");
    target.datePicker = finder.castView(view, R.id.datePicker, "field 'datePicker'");
    view = finder.findRequiredView(source, R.id.buttonDone, "field 'buttonDone' and method 'onActionButton'");
    target.buttonDone = finder.castView(view, R.id.buttonDone, "field 'buttonDone'");
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButton();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.datePicker = null;
    target.buttonDone = null;
  }
}

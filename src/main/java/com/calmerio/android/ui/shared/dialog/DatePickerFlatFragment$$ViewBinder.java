/*
 * Looks up the date picker and done button in the inflated date picker layout and stores them on a
 * DatePickerFlatFragment, failing with an error naming the field if either id is missing. unbind
 * clears both fields, and the fragment's initialize relies on that null to tell that no view is
 * bound.
 */
package com.calmerio.android.ui.shared.dialog;

import android.view.View;
import android.widget.DatePicker;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;

public class DatePickerFlatFragment$$ViewBinder<T extends DatePickerFlatFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.datePicker, "field 'datePicker'");
        target.datePicker = (DatePicker) finder.castView(view, R.id.datePicker, "field 'datePicker'");
        view = finder.findRequiredView(source, R.id.buttonDone, "field 'buttonDone'");
        target.buttonDone = (BottomButton) finder.castView(view, R.id.buttonDone, "field 'buttonDone'");
    }

    @Override
    public void unbind(T target) {
        target.datePicker = null;
        target.buttonDone = null;
    }

}

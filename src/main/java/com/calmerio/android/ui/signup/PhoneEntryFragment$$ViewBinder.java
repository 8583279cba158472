/*
 * Wires PhoneEntryFragment's views to its fields. bind looks up each required view by id in the
 * source, casts it into the matching field and gives the action button a click listener. unbind
 * clears the same three fields.
 */
package com.calmerio.android.ui.signup;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.EditTextLight;

public class PhoneEntryFragment$$ViewBinder<T extends PhoneEntryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phoneEntryEdit, "field 'phoneEntryEdit'");
    target.phoneEntryEdit = finder.castView(view, R.id.phoneEntryEdit, "field 'phoneEntryEdit'");
    view = finder.findRequiredView(source, R.id.phoneEntryCountryCode, "field 'phoneEntryCountryCode'");
    target.phoneEntryCountryCode = finder.castView(view, R.id.phoneEntryCountryCode, "field 'phoneEntryCountryCode'");
    // The description string names both the field and the click method, so an error for a missing
    // view points at both uses.
    view = finder.findRequiredView(source, R.id.floatingActionButton, "field 'floatingActionButton' and method 'onActionButton'");
    target.floatingActionButton = finder.castView(view, R.id.floatingActionButton, "field 'floatingActionButton'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap does
    // not call onActionButton twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionButton();
      }
    });
  }

  @Override public void unbind(T target) {
    target.phoneEntryEdit = null;
    target.phoneEntryCountryCode = null;
    target.floatingActionButton = null;
  }
}

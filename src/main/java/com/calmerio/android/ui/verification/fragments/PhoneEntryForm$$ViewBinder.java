/*
 * Connects PhoneEntryForm to its inflated layout: bind finds the action button, the phone entry
 * field and the country code label by id and stores them in the form's fields, and it routes taps
 * on the button to onActionButton. unbind clears the same three fields, and the form runs it
 * through ButterKnife.unbind in onDestroyView.
 */
package com.calmerio.android.ui.verification.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.EditTextLight;

public class PhoneEntryForm$$ViewBinder<T extends PhoneEntryForm> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'onActionButton'");
    target.actionButton = finder.castView(view, R.id.actionButton, "field 'actionButton'");
    // A debouncing listener drops a rapid second tap, so a quick double tap reaches onActionButton
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onActionButton();
      }
    });
    target.phoneEntryEdit = finder.castView((View) finder.findRequiredView(source, R.id.phoneEntryEdit, "field 'phoneEntryEdit'"), R.id.phoneEntryEdit, "field 'phoneEntryEdit'");
    target.phoneEntryCountryCode = finder.castView((View) finder.findRequiredView(source, R.id.phoneEntryCountryCode, "field 'phoneEntryCountryCode'"), R.id.phoneEntryCountryCode, "field 'phoneEntryCountryCode'");
  }

  @Override public void unbind(final T target) {
    target.actionButton = null;
    target.phoneEntryEdit = null;
    target.phoneEntryCountryCode = null;
  }
}

/*
 * Binds the travel dialog's two date text views and its destination field, and wires four click
 * targets to the fragment's handlers. Each click goes through a DebouncingOnClickListener, which
 * suppresses rapid repeat clicks. Unbind clears the three fields but leaves the listeners on the
 * views.
 */
package com.calmerio.android.ui.shared.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

/**
 * Implements ViewBinder directly, so no parent fields are bound or cleared.
 */
public class TravelDialogFragment$$ViewBinder<T extends com.calmerio.android.ui.shared.dialog.TravelDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each date view is both stored in a field and given a click handler from the same lookup. The
    // description names both, so a missing id reports what needed it.
    view = finder.findRequiredView(source, R.id.textViewDateFrom, "field 'mTextViewDateLeavingOn' and method 'onFromDate'");
    target.mTextViewDateLeavingOn = finder.castView(view, R.id.textViewDateFrom, "field 'mTextViewDateLeavingOn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFromDate();
        }
      });
    // The destination field has no click handler; only its reference is kept.
    view = finder.findRequiredView(source, R.id.textViewWhere, "field 'mTextViewWhere'");
    target.mTextViewWhere = finder.castView(view, R.id.textViewWhere, "field 'mTextViewWhere'");
    view = finder.findRequiredView(source, R.id.textViewDateTo, "field 'mTextViewDateReturning' and method 'onToDate'");
    target.mTextViewDateReturning = finder.castView(view, R.id.textViewDateTo, "field 'mTextViewDateReturning'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onToDate();
        }
      });
    // The add and cancel buttons are needed only for their clicks, so they are looked up but kept
    // in no field.
    view = finder.findRequiredView(source, R.id.bottonAddTravelDetails, "method 'onAddTravelDetails'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddTravelDetails();
        }
      });
    view = finder.findRequiredView(source, R.id.imageButtonCancel, "method 'onCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancel();
        }
      });
  }

  /**
   * Only the three field references are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTextViewDateLeavingOn = null;
    target.mTextViewWhere = null;
    target.mTextViewDateReturning = null;
  }
}

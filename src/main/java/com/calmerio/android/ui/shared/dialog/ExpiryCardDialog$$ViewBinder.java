/*
 * Connects ExpiryCardDialog's views to its inflated layout. bind looks up each of the six ids in
 * the source view, casts each view into the dialog's matching field, and hooks the close button
 * and the two action buttons to the dialog's click handlers. unbind clears the same fields.
 */
package com.calmerio.android.ui.shared.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class ExpiryCardDialog$$ViewBinder<T extends com.calmerio.android.ui.shared.dialog.ExpiryCardDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialogCloseCTA, "field 'closeCTA' and method 'onCloseButton'");
    target.closeCTA = finder.castView(view, R.id.dialogCloseCTA, "field 'closeCTA'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap calls onCloseButton once instead of reporting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseButton();
      }
    });
    view = finder.findRequiredView(source, R.id.dialogFirstCTA, "field 'firstCTA' and method 'onFirstButton'");
    target.firstCTA = finder.castView(view, R.id.dialogFirstCTA, "field 'firstCTA'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFirstButton();
      }
    });
    view = finder.findRequiredView(source, R.id.dialogSecondCTA, "field 'secondCTA' and method 'onSecondButton'");
    target.secondCTA = finder.castView(view, R.id.dialogSecondCTA, "field 'secondCTA'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSecondButton();
      }
    });
    view = finder.findRequiredView(source, R.id.dialogTitle, "field 'title'");
    target.title = finder.castView(view, R.id.dialogTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.dialogImage, "field 'image'");
    target.image = finder.castView(view, R.id.dialogImage, "field 'image'");
    view = finder.findRequiredView(source, R.id.dialogMessage, "field 'message'");
    target.message = finder.castView(view, R.id.dialogMessage, "field 'message'");
  }

  /**
   * Drops the view references so the dialog holds no views once its layout is gone. The click
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.closeCTA = null;
    target.firstCTA = null;
    target.secondCTA = null;
    target.title = null;
    target.image = null;
    target.message = null;
  }
}

/*
 * Connects an EmailAlertDialog to its inflated views. bind finds each required view by id, casts
 * it into the matching dialog field, and attaches debounced click listeners: the send button calls
 * onSendAgain and the cancel image calls onImageViewCancelClick. unbind nulls the six view fields.
 * The cancel image is never stored in a field, so there is nothing to clear for it, and the click
 * listeners stay on the views. A view missing from the layout makes findRequiredView fail with the
 * given description.
 */
package com.calmerio.android.ui.shared.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class EmailAlertDialog$$ViewBinder<T extends com.calmerio.android.ui.shared.dialog.EmailAlertDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewHeader, "field 'textViewHeader'");
    target.textViewHeader = finder.castView(view, R.id.textViewHeader, "field 'textViewHeader'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.textViewMessage, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.textViewEmail, "field 'textViewEmail'");
    target.textViewEmail = finder.castView(view, R.id.textViewEmail, "field 'textViewEmail'");
    view = finder.findRequiredView(source, R.id.textViewCustomerService, "field 'textViewCustomerService'");
    target.textViewCustomerService = finder.castView(view, R.id.textViewCustomerService, "field 'textViewCustomerService'");
    // One lookup serves both the sendButton field and its click handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.bottonSendAgain, "field 'sendButton' and method 'onSendAgain'");
    target.sendButton = finder.castView(view, R.id.bottonSendAgain, "field 'sendButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendAgain();
      }
    });
    // Only a listener is attached here, and the dialog keeps no reference to this view.
    view = finder.findRequiredView(source, R.id.imageViewCancel, "method 'onImageViewCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageViewCancelClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.textViewHeader = null;
    target.imageView = null;
    target.textViewMessage = null;
    target.textViewEmail = null;
    target.textViewCustomerService = null;
    target.sendButton = null;
  }
}

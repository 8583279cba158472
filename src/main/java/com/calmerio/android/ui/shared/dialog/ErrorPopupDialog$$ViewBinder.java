/*
 * Connects an ErrorPopupDialog to its inflated views. bind finds each required view by id, casts
 * it into the dialog's field, and attaches debounced click listeners that send the action button
 * to onActionButton and the cancel image to onImageViewCancelClick. unbind sets the seven view
 * fields back to null but leaves the listeners on the views. A missing id makes the lookup fail
 * with the description passed, which names the field or method involved.
 */
package com.calmerio.android.ui.shared.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class ErrorPopupDialog$$ViewBinder<T extends com.calmerio.android.ui.shared.dialog.ErrorPopupDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tiltContainer, "field 'tiltContainer'");
    target.tiltContainer = finder.castView(view, R.id.tiltContainer, "field 'tiltContainer'");
    view = finder.findRequiredView(source, R.id.textViewHeader, "field 'textViewHeader'");
    target.textViewHeader = finder.castView(view, R.id.textViewHeader, "field 'textViewHeader'");
    view = finder.findRequiredView(source, R.id.textViewHeaderLight, "field 'textViewHeaderLight'");
    target.textViewHeaderLight = finder.castView(view, R.id.textViewHeaderLight, "field 'textViewHeaderLight'");
    view = finder.findRequiredView(source, R.id.tiltContainerBellow, "field 'tiltContainerBellow'");
    target.tiltContainerBellow = finder.castView(view, R.id.tiltContainerBellow, "field 'tiltContainerBellow'");
    view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.textViewMessage, "field 'textViewMessage'");
    // This one view fills the buttonAction field and also gets the click listener, so both uses
    // share one lookup.
    view = finder.findRequiredView(source, R.id.actionButton, "field 'buttonAction' and method 'onActionButton'");
    target.buttonAction = finder.castView(view, R.id.actionButton, "field 'buttonAction'");
    // The debouncing listener drops a click that comes right after another, so a double tap
    // dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButton();
      }
    });
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    // The cancel image has no field in the dialog, only a click handler, which is why unbind does
    // not touch it.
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
    target.tiltContainer = null;
    target.textViewHeader = null;
    target.textViewHeaderLight = null;
    target.tiltContainerBellow = null;
    target.textViewMessage = null;
    target.buttonAction = null;
    target.imageView = null;
  }
}

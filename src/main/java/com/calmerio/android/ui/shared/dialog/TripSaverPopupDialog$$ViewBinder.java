/*
 * Binds five header and message views of the trip saver popup into the dialog's fields. It also
 * attaches debounced click handlers so the cancel image calls onImageViewCancelClick and the
 * create button calls onCreateTripSaver. A missing id makes bind fail with the description string
 * naming the field or method. Unbind nulls only the five fields and leaves the listeners on their
 * views.
 */
package com.calmerio.android.ui.shared.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class TripSaverPopupDialog$$ViewBinder<T extends com.calmerio.android.ui.shared.dialog.TripSaverPopupDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to the target field's declared type, TiltRelativeLayout here. A view of
    // another type fails with a message naming the field.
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
    // The two clickable views are used only for their handlers, so no field is kept for them.
    view = finder.findRequiredView(source, R.id.imageViewCancel, "method 'onImageViewCancelClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onImageViewCancelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonCreateTripSaver, "method 'onCreateTripSaver'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCreateTripSaver();
        }
      });
  }

  /**
   * There is no parent binder, so only this class's fields are cleared.
   */
  @Override public void unbind(T target) {
    target.tiltContainer = null;
    target.textViewHeader = null;
    target.textViewHeaderLight = null;
    target.tiltContainerBellow = null;
    target.textViewMessage = null;
  }
}

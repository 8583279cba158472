/*
 * Connects WonkyDialogFragment's annotated fields and click handlers to the views in its inflated
 * layout through ButterKnife. bind looks up each id in the source view, casts it to the field's
 * type and stores it. It also wraps the two clickable views in debouncing listeners that call back
 * into the fragment. unbind later clears the stored fields, so bind must run after inflation and
 * unbind when the view goes away, which the fragment does in onViewCreated and onDestroyView.
 */
package com.calmerio.android.ui.shared.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class WonkyDialogFragment$$ViewBinder<T extends WonkyDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field if the layout lacks the id, so every
    // id looked up this way must exist in the layout.
    view = finder.findRequiredView(source, R.id.tiltContainer, "field 'tiltContainer'");
    target.tiltContainer = finder.castView(view, R.id.tiltContainer, "field 'tiltContainer'");
    view = finder.findRequiredView(source, R.id.textViewHeader, "field 'textViewHeader'");
    target.textViewHeader = finder.castView(view, R.id.textViewHeader, "field 'textViewHeader'");
    view = finder.findRequiredView(source, R.id.whiteline, "field 'whiteline'");
    // Stored without a cast because the field is declared as a plain View.
    target.whiteline = view;
    view = finder.findRequiredView(source, R.id.textViewSubTitle, "field 'textViewSubTitle'");
    target.textViewSubTitle = finder.castView(view, R.id.textViewSubTitle, "field 'textViewSubTitle'");
    view = finder.findRequiredView(source, R.id.tiltContainerBellow, "field 'tiltContainerBellow'");
    target.tiltContainerBellow = finder.castView(view, R.id.tiltContainerBellow, "field 'tiltContainerBellow'");
    view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.textViewMessage, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.buttonAction, "field 'buttonAction' and method 'onActionButton'");
    target.buttonAction = finder.castView(view, R.id.buttonAction, "field 'buttonAction'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not fire the
    // action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButton();
      }
    });
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    // The cancel view is looked up only for its click, so it has no field and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.imageViewCancel, "method 'onImageViewCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageViewCancelClick();
      }
    });
  }

  /**
   * Only the fields are reset; the click listeners remain attached to the old views.
   */
  @Override
  public void unbind(T target) {
    target.tiltContainer = null;
    target.textViewHeader = null;
    target.whiteline = null;
    target.textViewSubTitle = null;
    target.tiltContainerBellow = null;
    target.textViewMessage = null;
    target.buttonAction = null;
    target.imageView = null;
  }
}

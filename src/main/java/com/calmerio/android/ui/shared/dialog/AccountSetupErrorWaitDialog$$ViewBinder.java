/*
 * Connects AccountSetupErrorWaitDialog's four view fields to the inflated layout. It routes clicks
 * on the cancel image to onClickCancel and clicks on the action button to onActionButton.
 * findRequiredView fails when an id is missing from the layout, and the description string names
 * the field or method in that failure. unbind clears only the fields; the click listeners stay
 * attached to the views.
 */
package com.calmerio.android.ui.shared.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.TiltRelativeLayout;

public class AccountSetupErrorWaitDialog$$ViewBinder<T extends AccountSetupErrorWaitDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tiltContainer, "field 'tiltContainer'");
    target.tiltContainer = finder.castView(view, R.id.tiltContainer, "field 'tiltContainer'");
    view = finder.findRequiredView(source, R.id.textViewHeader, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textViewHeader, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.textViewMessage, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.imageViewCancel, "field 'imageViewCancel' and method 'onClickCancel'");
    target.imageViewCancel = finder.castView(view, R.id.imageViewCancel, "field 'imageViewCancel'");
    // DebouncingOnClickListener ignores a click that follows too closely on a previous one, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonAction, "method 'onActionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionButton();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tiltContainer = null;
    target.textViewTitle = null;
    target.textViewMessage = null;
    target.imageViewCancel = null;
  }
}

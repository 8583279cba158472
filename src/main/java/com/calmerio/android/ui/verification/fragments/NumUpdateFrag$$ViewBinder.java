/*
 * Binds NumUpdateFrag's phone-number label and send button through ButterKnife and routes send
 * taps to onSendButton; unbind clears both fields.
 */
package com.calmerio.android.ui.verification.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class NumUpdateFrag$$ViewBinder<T extends NumUpdateFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.updatedPhoneNumber = finder.castView(finder.findRequiredView(source, R.id.updatedPhoneNumber, "field 'updatedPhoneNumber'"), R.id.updatedPhoneNumber, "field 'updatedPhoneNumber'");
    // The send button is stored in sendButt and also given a debouncing listener, so quick repeat
    // taps do not call onSendButton twice.
    view = finder.findRequiredView(source, R.id.sendButton, "field 'sendButt' and method 'onSendButton'");
    target.sendButt = finder.castView(view, R.id.sendButton, "field 'sendButt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButton();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.updatedPhoneNumber = null;
    target.sendButt = null;
  }
}

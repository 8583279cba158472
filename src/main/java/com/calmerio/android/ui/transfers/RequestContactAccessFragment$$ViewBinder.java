/*
 * Attaches debounced click listeners to the allow-contacts button and the back control, forwarding
 * taps to onAllowContacts and onYellowBackBtnPressed. No fields are bound, so unbind has nothing
 * to clear.
 */
package com.calmerio.android.ui.transfers;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class RequestContactAccessFragment$$ViewBinder<T extends RequestContactAccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here, with the target method named in the message.
    view = finder.findRequiredView(source, R.id.allowContactsButton, "method 'onAllowContacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAllowContacts();
      }
    });
    view = finder.findRequiredView(source, R.id.yellowback, "method 'onYellowBackBtnPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onYellowBackBtnPressed();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}

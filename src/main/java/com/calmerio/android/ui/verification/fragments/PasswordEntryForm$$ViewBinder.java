/*
 * Wires PasswordEntryForm to its layout through ButterKnife. The password field and action button
 * are stored, and the action button and forgot-password link get debouncing listeners that call
 * onActionButton and loginForgotPasswordLink.
 */
package com.calmerio.android.ui.verification.fragments;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class PasswordEntryForm$$ViewBinder<T extends PasswordEntryForm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.passwordEntryEdit = finder.castView(finder.findRequiredView(source, R.id.passwordEntryEdit, "field 'passwordEntryEdit'"), R.id.passwordEntryEdit, "field 'passwordEntryEdit'");
    view = finder.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'onActionButton'");
    target.actionButton = finder.castView(view, R.id.actionButton, "field 'actionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButton();
      }
    });
    // The forgot-password link must be present in the layout but is not kept in a field, so unbind
    // only nulls the other two fields.
    view = finder.findRequiredView(source, R.id.loginForgotPasswordLink, "method 'loginForgotPasswordLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginForgotPasswordLink();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.passwordEntryEdit = null;
    target.actionButton = null;
  }
}

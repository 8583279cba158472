/*
 * Connects ForgetPasswordActivity to its inflated layout. bind looks up each required view in
 * source by id, stores it in the target's package-visible fields, and wires the two buttons to
 * target methods; unbind clears those fields again. When an id is absent, the lookup fails through
 * the finder, and the quoted description names the field or method.
 */
package com.calmerio.android.ui.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class ForgetPasswordActivity$$ViewBinder<T extends com.calmerio.android.ui.login.ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // EditText and Toolbar go through castView to reach their typed fields, while the four plain
    // View fields take the found view as it is.
    view = finder.findRequiredView(source, R.id.loginEmail, "field 'loginEmail'");
    target.loginEmail = finder.castView(view, R.id.loginEmail, "field 'loginEmail'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.forgotPasswordFormContainer, "field 'forgotPasswordFormContainer'");
    target.forgotPasswordFormContainer = view;
    view = finder.findRequiredView(source, R.id.forgotPasswordResultContainer, "field 'forgotPasswordResultContainer'");
    target.forgotPasswordResultContainer = view;
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.forgotResetButton, "field 'forgotResetButton' and method 'requestPasswordResetCode'");
    target.forgotResetButton = view;
    // The debouncing listener drops a rapid repeat click, so one tap sends one reset request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.requestPasswordResetCode();
      }
    });
    // Only a click handler is attached here. No field holds this button, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.forgotSuccessOkButton, "method 'forgotSuccessOkButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.forgotSuccessOkButton();
      }
    });
  }

  /**
   * Listeners stay on the views; only the field references are released.
   */
  @Override public void unbind(T target) {
    target.loginEmail = null;
    target.toolbar = null;
    target.forgotPasswordFormContainer = null;
    target.forgotPasswordResultContainer = null;
    target.loadingView = null;
    target.forgotResetButton = null;
  }
}

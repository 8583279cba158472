/*
 * Binds StartActivity's two required buttons to its fields and attaches click listeners that call
 * goToLogin and goToSignup; unbind clears both fields. Debounced listeners drop rapid repeated
 * taps, so one burst of taps does not open the auth screen several times.
 */
package com.calmerio.android.ui.start;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.app.R;

public class StartActivity$$ViewBinder<T extends StartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.startLoginButton, "field 'startLoginButton' and method 'goToLogin'");
    target.startLoginButton = finder.castView(view, R.id.startLoginButton, "field 'startLoginButton'");
    // The listener must be attached before view is reassigned to the signup button below, since
    // both steps share this variable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.goToLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.startSignupButton, "field 'startSignupButton' and method 'goToSignup'");
    target.startSignupButton = finder.castView(view, R.id.startSignupButton, "field 'startSignupButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.goToSignup();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.startLoginButton = null;
    target.startSignupButton = null;
  }
}

/*
 * Connects the login and signup buttons in a StepFragmentBase's view to its onLogin and onSignup
 * methods through Butter Knife. bind looks up each button by id and sets a debouncing click
 * listener on it. unbind has nothing to clear because no view is kept in a field.
 */
package com.calmerio.android.ui.start.intro;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.app.R;

public class StepFragmentBase$$ViewBinder<T extends StepFragmentBase> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout lacks the id, so a layout
    // bound this way must contain both buttons.
    view = finder.findRequiredView(source, R.id.startLoginButton, "method 'onLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.startSignupButton, "method 'onSignup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignup();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}

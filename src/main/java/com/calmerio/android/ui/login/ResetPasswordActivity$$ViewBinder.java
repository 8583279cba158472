/*
 * Connects ResetPasswordActivity to its layout. bind finds each required view in source by id,
 * casts it to the type of the matching field on the target and stores it, then attaches click
 * handlers for the reset button and the success OK button. unbind sets the eight fields back to
 * null. A missing id makes the finder fail with the quoted description.
 */
package com.calmerio.android.ui.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.FloatingEditView;
import com.calmerio.android.ui.views.LoadingView;

public class ResetPasswordActivity$$ViewBinder<T extends com.calmerio.android.ui.login.ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.resetNewPassword, "field 'resetNewPassword'");
    target.resetNewPassword = finder.castView(view, R.id.resetNewPassword, "field 'resetNewPassword'");
    // The description names both a field and a method because this one view supplies the
    // resetResetButton field and the requestPasswordReset click handler.
    view = finder.findRequiredView(source, R.id.resetResetButton, "field 'resetResetButton' and method 'requestPasswordReset'");
    // castView converts the found view to the BottomButton field type and reports this id and
    // description if the view has another type; the listener below is attached through the untyped
    // reference.
    target.resetResetButton = finder.castView(view, R.id.resetResetButton, "field 'resetResetButton'");
    // Debouncing drops a rapid second click, so a double tap does not send two reset requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.requestPasswordReset();
      }
    });
    view = finder.findRequiredView(source, R.id.resetPasswordFormContainer, "field 'resetPasswordFormContainer'");
    target.resetPasswordFormContainer = finder.castView(view, R.id.resetPasswordFormContainer, "field 'resetPasswordFormContainer'");
    view = finder.findRequiredView(source, R.id.resetPasswordCodeErrorResultContainer, "field 'resetPasswordCodeErrorResultContainer'");
    target.resetPasswordCodeErrorResultContainer = finder.castView(view, R.id.resetPasswordCodeErrorResultContainer, "field 'resetPasswordCodeErrorResultContainer'");
    view = finder.findRequiredView(source, R.id.resetPasswordResultSuccessContainer, "field 'resetPasswordResultSuccessContainer'");
    target.resetPasswordResultSuccessContainer = finder.castView(view, R.id.resetPasswordResultSuccessContainer, "field 'resetPasswordResultSuccessContainer'");
    view = finder.findRequiredView(source, R.id.textViewError, "field 'textViewError'");
    target.textViewError = finder.castView(view, R.id.textViewError, "field 'textViewError'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    // The layout must contain a view with this id. It only gets a click handler that finishes the
    // activity, and no field keeps it.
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
   * Click listeners stay attached; only the stored references are dropped.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.resetNewPassword = null;
    target.resetResetButton = null;
    target.resetPasswordFormContainer = null;
    target.resetPasswordCodeErrorResultContainer = null;
    target.resetPasswordResultSuccessContainer = null;
    target.textViewError = null;
    target.loadingView = null;
  }
}

/*
 * Looks up the four views of the email verification screen in the inflated layout and stores them
 * in the activity's fields. Unbind later sets those fields back to null, so the activity stops
 * holding the views.
 */
package com.calmerio.android.ui.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.LoadingView;

public class VerifyEmailActivity$$ViewBinder<T extends VerifyEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is missing from the layout, and the quoted field name goes into
    // the failure message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The layout id verifyEmailFormContainer is stored in the field
    // verifyEmailSuccessFormContainer.
    view = finder.findRequiredView(source, R.id.verifyEmailFormContainer, "field 'verifyEmailSuccessFormContainer'");
    target.verifyEmailSuccessFormContainer = finder.castView(view, R.id.verifyEmailFormContainer, "field 'verifyEmailSuccessFormContainer'");
    view = finder.findRequiredView(source, R.id.verifyEmailCodeErrorResultContainer, "field 'verifyEmailCodeErrorResultContainer'");
    target.verifyEmailCodeErrorResultContainer = finder.castView(view, R.id.verifyEmailCodeErrorResultContainer, "field 'verifyEmailCodeErrorResultContainer'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  /**
   * Unbind clears the same four fields that bind set.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.verifyEmailSuccessFormContainer = null;
    target.verifyEmailCodeErrorResultContainer = null;
    target.loadingView = null;
  }
}

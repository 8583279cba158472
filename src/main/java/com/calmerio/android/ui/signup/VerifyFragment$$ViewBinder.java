/*
 * Wires the views of the VerifyFragment layout into the fragment's fields and click handlers, and
 * clears those fields again. bind looks up each required view by id in the source and casts it
 * into its field. It also attaches debounced click listeners that call
 * refreshUserVerificationStatus and onLogout. unbind nulls the seven fields, and the fragment's
 * null checks on verifyEmail and loadingView rely on that to detect a torn-down view.
 */
package com.calmerio.android.ui.signup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class VerifyFragment$$ViewBinder<T extends VerifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description names both
    // the field and the method, so the error points at what needed the view.
    view = finder.findRequiredView(source, R.id.verifyRefreshButton, "field 'verifyRefreshButton' and method 'refreshUserVerificationStatus'");
    target.verifyRefreshButton = finder.castView(view, R.id.verifyRefreshButton, "field 'verifyRefreshButton'");
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap starts one status request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.refreshUserVerificationStatus();
      }
    });
    view = finder.findRequiredView(source, R.id.verifyEmail, "field 'verifyEmail'");
    target.verifyEmail = finder.castView(view, R.id.verifyEmail, "field 'verifyEmail'");
    view = finder.findRequiredView(source, R.id.textViewHeader, "field 'textViewHeader'");
    target.textViewHeader = finder.castView(view, R.id.textViewHeader, "field 'textViewHeader'");
    view = finder.findRequiredView(source, R.id.textViewInstruction, "field 'textViewInstruction'");
    target.textViewInstruction = finder.castView(view, R.id.textViewInstruction, "field 'textViewInstruction'");
    view = finder.findRequiredView(source, R.id.textViewBigBoldText, "field 'textViewBigBoldText'");
    target.textViewBigBoldText = finder.castView(view, R.id.textViewBigBoldText, "field 'textViewBigBoldText'");
    // The layout id textViewJustClick feeds the field textViewMsgDetails, so renaming either one
    // means changing both here.
    view = finder.findRequiredView(source, R.id.textViewJustClick, "field 'textViewMsgDetails'");
    target.textViewMsgDetails = finder.castView(view, R.id.textViewJustClick, "field 'textViewMsgDetails'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingContainer, "field 'loadingView'");
    // The logout button only gets a click listener and has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.buttonLogout, "method 'onLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogout();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views, which are discarded with
   * the fragment's view.
   */
  @Override public void unbind(T target) {
    target.verifyRefreshButton = null;
    target.verifyEmail = null;
    target.textViewHeader = null;
    target.textViewInstruction = null;
    target.textViewBigBoldText = null;
    target.textViewMsgDetails = null;
    target.loadingView = null;
  }
}

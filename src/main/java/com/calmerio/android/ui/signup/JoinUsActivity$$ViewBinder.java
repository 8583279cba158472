/*
 * Connects JoinUsActivity's view fields to the views of its layout and clears them again. bind
 * looks up each id in the source, casts the view to the declared field type and stores it in the
 * target. The floating action button also gets a click listener that calls loginManualButtonClick.
 * unbind sets every field bound here back to null, so the activity holds no view references after
 * it.
 */
package com.calmerio.android.ui.signup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class JoinUsActivity$$ViewBinder<T extends JoinUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so a layout missing any of these views stops binding at that point instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.loginEmail, "field 'loginEmail'");
    target.loginEmail = finder.castView(view, R.id.loginEmail, "field 'loginEmail'");
    view = finder.findRequiredView(source, R.id.loginPassword, "field 'loginPassword'");
    target.loginPassword = finder.castView(view, R.id.loginPassword, "field 'loginPassword'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingView'");
    // No cast is needed because loadingView is declared as a plain View.
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingText = finder.castView(view, R.id.loadingText, "field 'loadingText'");
    view = finder.findRequiredView(source, R.id.textViewTermsAndConditions, "field 'textViewTermsAndConditions'");
    target.textViewTermsAndConditions = finder.castView(view, R.id.textViewTermsAndConditions, "field 'textViewTermsAndConditions'");
    view = finder.findRequiredView(source, R.id.signupInviteFriendMsg, "field 'signupInviteFriendMsg'");
    target.signupInviteFriendMsg = finder.castView(view, R.id.signupInviteFriendMsg, "field 'signupInviteFriendMsg'");
    view = finder.findRequiredView(source, R.id.authPageContainer, "field 'authPageContainer'");
    target.authPageContainer = finder.castView(view, R.id.authPageContainer, "field 'authPageContainer'");
    view = finder.findRequiredView(source, R.id.floatingActionButton, "field 'floatingActionButton' and method 'loginManualButtonClick'");
    target.floatingActionButton = finder.castView(view, R.id.floatingActionButton, "field 'floatingActionButton'");
    // The debouncing listener collapses rapid repeated taps, so a quick double tap starts only one
    // submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginManualButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPromoCode, "field 'textViewPromoCode'");
    target.textViewPromoCode = finder.castView(view, R.id.textViewPromoCode, "field 'textViewPromoCode'");
  }

  /**
   * Nulls the same ten fields that bind assigned; a field added to bind must be cleared here too.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.loginEmail = null;
    target.loginPassword = null;
    target.loadingView = null;
    target.loadingText = null;
    target.textViewTermsAndConditions = null;
    target.signupInviteFriendMsg = null;
    target.authPageContainer = null;
    target.floatingActionButton = null;
    target.textViewPromoCode = null;
  }
}

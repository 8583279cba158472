/*
 * Wires an AuthActivity's views to its fields and click handlers. bind looks up each required view
 * by id in source through the ButterKnife Finder, casts it to the field's type and stores it on
 * the target. For five ids it also attaches a debounced click listener that calls the matching
 * target method. unbind clears the fifteen view fields that bind set, and the target's layout must
 * already exist when bind runs, since every lookup is required.
 */
package com.calmerio.android.ui.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.login.widget.LoginButton;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.FloatingEditView;

/**
 * The type bound T lets the same binder serve subclasses of AuthActivity, because every field and
 * method it touches is reached through T.
 */
public class AuthActivity$$ViewBinder<T extends AuthActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string in each call names the field or method being bound and is the text a failed lookup
   * or cast reports. target is final so the anonymous listeners can call back into it, and the
   * single view variable is reused for every id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is absent from source, so a
    // layout missing any of these ids stops binding at that point.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.loginEmail, "field 'loginEmail'");
    target.loginEmail = (FloatingEditView) finder.castView(view, R.id.loginEmail, "field 'loginEmail'");
    view = (View) finder.findRequiredView(source, R.id.loginPassword, "field 'loginPassword'");
    target.loginPassword = (FloatingEditView) finder.castView(view, R.id.loginPassword, "field 'loginPassword'");
    view = (View) finder.findRequiredView(source, R.id.LoginTwitterButton, "field 'twitterLoginButton'");
    target.twitterLoginButton = (TwitterLoginButton) finder.castView(view, R.id.LoginTwitterButton, "field 'twitterLoginButton'");
    view = (View) finder.findRequiredView(source, R.id.LoginFButton, "field 'facebookLoginButton'");
    target.facebookLoginButton = (LoginButton) finder.castView(view, R.id.LoginFButton, "field 'facebookLoginButton'");
    // The description names both a field and a method because this one view fills
    // manualLoginButton and also receives the click listener set just after the cast.
    view = (View) finder.findRequiredView(source, R.id.LoginButton, "field 'manualLoginButton' and method 'loginManualButtonClick'");
    target.manualLoginButton = (BottomButton) finder.castView(view, R.id.LoginButton, "field 'manualLoginButton'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap calls
    // loginManualButtonClick once rather than sending two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginManualButtonClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.authPageContainer, "field 'authPageContainer'");
    target.authPageContainer = (ViewGroup) finder.castView(view, R.id.authPageContainer, "field 'authPageContainer'");
    // The field is declared as a plain View, so no cast is needed; socialMediaButtons and
    // socialMediaDivider are stored the same way.
    view = (View) finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingView'");
    target.loadingView = view;
    view = (View) finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingText = (TextView) finder.castView(view, R.id.loadingText, "field 'loadingText'");
    view = (View) finder.findRequiredView(source, R.id.textViewLoginWith, "field 'textViewLoginWith'");
    target.textViewLoginWith = (TextView) finder.castView(view, R.id.textViewLoginWith, "field 'textViewLoginWith'");
    view = (View) finder.findRequiredView(source, R.id.socialMediaButtons, "field 'socialMediaButtons'");
    target.socialMediaButtons = view;
    view = (View) finder.findRequiredView(source, R.id.socialMediaDivider, "field 'socialMediaDivider'");
    target.socialMediaDivider = view;
    view = (View) finder.findRequiredView(source, R.id.signupInviteFriendMsg, "field 'signupInviteFriendMsg'");
    target.signupInviteFriendMsg = (TextView) finder.castView(view, R.id.signupInviteFriendMsg, "field 'signupInviteFriendMsg'");
    view = (View) finder.findRequiredView(source, R.id.loginForgotPasswordLink, "field 'loginForgotPasswordLink' and method 'loginForgotPasswordLink'");
    target.loginForgotPasswordLink = (TextView) finder.castView(view, R.id.loginForgotPasswordLink, "field 'loginForgotPasswordLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginForgotPasswordLink();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.newToSwapLink, "field 'newToSwapLink' and method 'newToSwapLink'");
    target.newToSwapLink = (TextView) finder.castView(view, R.id.newToSwapLink, "field 'newToSwapLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.newToSwapLink();
      }
    });
    // tiltFacebook and tiltTwitter are looked up only to attach listeners; no field keeps them, so
    // unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.tiltFacebook, "method 'onFacebookClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tiltTwitter, "method 'onTwitterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTwitterClick();
      }
    });
  }

  /**
   * Nulls each field set in bind so the activity drops its view references; the click listeners
   * stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.loginEmail = null;
    target.loginPassword = null;
    target.twitterLoginButton = null;
    target.facebookLoginButton = null;
    target.manualLoginButton = null;
    target.authPageContainer = null;
    target.loadingView = null;
    target.loadingText = null;
    target.textViewLoginWith = null;
    target.socialMediaButtons = null;
    target.socialMediaDivider = null;
    target.signupInviteFriendMsg = null;
    target.loginForgotPasswordLink = null;
    target.newToSwapLink = null;
  }
}

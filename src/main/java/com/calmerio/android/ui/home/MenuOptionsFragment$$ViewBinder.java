/*
 * Generated binder for MenuOptionsFragment. bind finds each of the 22 bound views by id in the
 * source, casts it and stores it in the matching field, and unbind sets all 22 fields back to
 * null. Every lookup is required, so a layout without one of these ids makes bind throw, with the
 * quoted field name in the message. A view of the wrong type fails in castView the same way. The
 * fragment calls bind from onViewCreated and unbind from onDestroyView, so the fields are only
 * usable between those two calls.
 */
package com.calmerio.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class MenuOptionsFragment$$ViewBinder<T extends MenuOptionsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view the fragment passes to ButterKnife.bind. The single local view is reused
   * for every find-then-cast pair, and each pair fills one field before the next lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field in the exception thrown when the id is absent or
    // the cast fails. It has no effect on a successful lookup.
    view = finder.findRequiredView(source, R.id.action_profile, "field 'actionProfile'");
    target.actionProfile = finder.castView(view, R.id.action_profile, "field 'actionProfile'");
    view = finder.findRequiredView(source, R.id.updatephone, "field 'updatephone'");
    target.updatephone = finder.castView(view, R.id.updatephone, "field 'updatephone'");
    view = finder.findRequiredView(source, R.id.action_set_pin_login, "field 'actionSetPinLogin'");
    target.actionSetPinLogin = finder.castView(view, R.id.action_set_pin_login, "field 'actionSetPinLogin'");
    view = finder.findRequiredView(source, R.id.action_reset_pin_login, "field 'actionResetPinLogin'");
    target.actionResetPinLogin = finder.castView(view, R.id.action_reset_pin_login, "field 'actionResetPinLogin'");
    view = finder.findRequiredView(source, R.id.action_add_promo_code, "field 'actionAddPromoCode'");
    target.actionAddPromoCode = finder.castView(view, R.id.action_add_promo_code, "field 'actionAddPromoCode'");
    view = finder.findRequiredView(source, R.id.action_help, "field 'actionHelp'");
    target.actionHelp = finder.castView(view, R.id.action_help, "field 'actionHelp'");
    view = finder.findRequiredView(source, R.id.action_settings, "field 'actionSettings'");
    target.actionSettings = finder.castView(view, R.id.action_settings, "field 'actionSettings'");
    view = finder.findRequiredView(source, R.id.action_tandc, "field 'actionTandc'");
    target.actionTandc = finder.castView(view, R.id.action_tandc, "field 'actionTandc'");
    view = finder.findRequiredView(source, R.id.action_issuer_terms, "field 'actionIssuerTerms'");
    target.actionIssuerTerms = finder.castView(view, R.id.action_issuer_terms, "field 'actionIssuerTerms'");
    view = finder.findRequiredView(source, R.id.action_about, "field 'actionAbout'");
    target.actionAbout = finder.castView(view, R.id.action_about, "field 'actionAbout'");
    view = finder.findRequiredView(source, R.id.action_invite_friends, "field 'actionInviteFriends'");
    target.actionInviteFriends = finder.castView(view, R.id.action_invite_friends, "field 'actionInviteFriends'");
    view = finder.findRequiredView(source, R.id.action_logout, "field 'actionLogout'");
    target.actionLogout = finder.castView(view, R.id.action_logout, "field 'actionLogout'");
    // The non-menu views follow: the app bar, the collapsing toolbar, the scroll container, the
    // header name and picture, the section titles and the spacer. The fragment hides or restyles
    // several of these depending on preference flags.
    view = finder.findRequiredView(source, R.id.appbarlayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbarlayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'");
    target.collapsing_toolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsing_toolbar'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.textViewUserName, "field 'textViewUserName'");
    target.textViewUserName = finder.castView(view, R.id.textViewUserName, "field 'textViewUserName'");
    view = finder.findRequiredView(source, R.id.imageViewProfile, "field 'imageViewProfile'");
    target.imageViewProfile = finder.castView(view, R.id.imageViewProfile, "field 'imageViewProfile'");
    view = finder.findRequiredView(source, R.id.myAccountTitle, "field 'myAccountTitle'");
    target.myAccountTitle = finder.castView(view, R.id.myAccountTitle, "field 'myAccountTitle'");
    view = finder.findRequiredView(source, R.id.usefulStuffTitle, "field 'usefulStuffTitle'");
    target.usefulStuffTitle = finder.castView(view, R.id.usefulStuffTitle, "field 'usefulStuffTitle'");
    view = finder.findRequiredView(source, R.id.topSpace, "field 'topSpace'");
    target.topSpace = finder.castView(view, R.id.topSpace, "field 'topSpace'");
    view = finder.findRequiredView(source, R.id.action_statements, "field 'actionStatements'");
    target.actionStatements = finder.castView(view, R.id.action_statements, "field 'actionStatements'");
    // The toolbar is found by the same R.id.toolbar id that InviteFriendsActivity's binder uses,
    // but each binder searches only its own source.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Nulling every field drops the references to the destroyed view hierarchy. Any later access
   * through these fields throws NullPointerException, so fragment code must not touch them after
   * onDestroyView.
   */
  @Override public void unbind(T target) {
    target.actionProfile = null;
    target.updatephone = null;
    target.actionSetPinLogin = null;
    target.actionResetPinLogin = null;
    target.actionAddPromoCode = null;
    target.actionHelp = null;
    target.actionSettings = null;
    target.actionTandc = null;
    target.actionIssuerTerms = null;
    target.actionAbout = null;
    target.actionInviteFriends = null;
    target.actionLogout = null;
    target.mAppBarLayout = null;
    target.collapsing_toolbar = null;
    target.mScrollView = null;
    target.textViewUserName = null;
    target.imageViewProfile = null;
    target.myAccountTitle = null;
    target.usefulStuffTitle = null;
    target.topSpace = null;
    target.actionStatements = null;
    target.mToolbar = null;
  }
}

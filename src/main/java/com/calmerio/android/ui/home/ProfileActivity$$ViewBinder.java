/*
 * Connects ProfileActivity's layout to its fields and click handlers. bind looks up each required
 * view in source by resource id, casts it to the field's declared type and stores it on the
 * target. It also attaches debounced click listeners to the edit action, the four network buttons
 * and the avatar. unbind clears the stored fields again. The quoted description strings only label
 * the field or method in the error raised when a view is missing or has the wrong type.
 */
package com.calmerio.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class ProfileActivity$$ViewBinder<T extends com.calmerio.android.ui.home.ProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For an activity, source is the object passed to ButterKnife.bind, so the finder searches the
   * activity's content view. Any id listed here that the layout lacks makes findRequiredView fail
   * at once, so every id must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewName, "field 'mTextViewNameValue'");
    target.mTextViewNameValue = finder.castView(view, R.id.textViewName, "field 'mTextViewNameValue'");
    view = finder.findRequiredView(source, R.id.textViewDOBValue, "field 'mTextViewDOBValue'");
    target.mTextViewDOBValue = finder.castView(view, R.id.textViewDOBValue, "field 'mTextViewDOBValue'");
    view = finder.findRequiredView(source, R.id.textViewAddressValue, "field 'mTextViewAddressValue'");
    target.mTextViewAddressValue = finder.castView(view, R.id.textViewAddressValue, "field 'mTextViewAddressValue'");
    view = finder.findRequiredView(source, R.id.textViewEmailValue, "field 'mTextViewEmailValue'");
    target.mTextViewEmailValue = finder.castView(view, R.id.textViewEmailValue, "field 'mTextViewEmailValue'");
    view = finder.findRequiredView(source, R.id.textViewPhoneValue, "field 'mTextViewPhoneValue'");
    target.mTextViewPhoneValue = finder.castView(view, R.id.textViewPhoneValue, "field 'mTextViewPhoneValue'");
    // One view can feed both a field and a handler: it is cast and stored for the field, then the
    // same reference receives the click listener.
    view = finder.findRequiredView(source, R.id.textViewEditAction, "field 'textViewEditAction' and method 'onTextViewPhoneValue'");
    target.textViewEditAction = finder.castView(view, R.id.textViewEditAction, "field 'textViewEditAction'");
    // The debouncing listener drops further clicks until it re-enables itself, so a quick double
    // tap does not run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTextViewPhoneValue();
        }
      });
    view = finder.findRequiredView(source, R.id.textViewConnectedNetwork, "field 'textViewConnectedNetwork'");
    target.textViewConnectedNetwork = finder.castView(view, R.id.textViewConnectedNetwork, "field 'textViewConnectedNetwork'");
    view = finder.findRequiredView(source, R.id.appbarlayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbarlayout, "field 'mAppBarLayout'");
    // The connected and disconnected Twitter buttons both call onTiltTwitter. The activity chooses
    // the action from its network list, not from which of the two buttons was tapped.
    view = finder.findRequiredView(source, R.id.tiltTwitterConnected, "field 'twitterButtonConnected' and method 'onTiltTwitter'");
    target.twitterButtonConnected = finder.castView(view, R.id.tiltTwitterConnected, "field 'twitterButtonConnected'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTiltTwitter();
        }
      });
    // Facebook follows the same pattern: both of its buttons route to onTiltFacebook.
    view = finder.findRequiredView(source, R.id.tiltFacebookConnected, "field 'facebookButtonConnected' and method 'onTiltFacebook'");
    target.facebookButtonConnected = finder.castView(view, R.id.tiltFacebookConnected, "field 'facebookButtonConnected'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTiltFacebook();
        }
      });
    view = finder.findRequiredView(source, R.id.tiltTwitterDisconnected, "field 'twitterButtonDisconnected' and method 'onTiltTwitter'");
    target.twitterButtonDisconnected = finder.castView(view, R.id.tiltTwitterDisconnected, "field 'twitterButtonDisconnected'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTiltTwitter();
        }
      });
    view = finder.findRequiredView(source, R.id.tiltFacebookDisconnected, "field 'facebookButtonDisconnected' and method 'onTiltFacebook'");
    target.facebookButtonDisconnected = finder.castView(view, R.id.tiltFacebookDisconnected, "field 'facebookButtonDisconnected'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTiltFacebook();
        }
      });
    view = finder.findRequiredView(source, R.id.textViewEmailAction, "field 'textViewEmailAction'");
    target.textViewEmailAction = finder.castView(view, R.id.textViewEmailAction, "field 'textViewEmailAction'");
    view = finder.findRequiredView(source, R.id.progressBar2, "field 'progressBar'");
    // progressBar is declared as a plain View, so the found view is stored without a cast.
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll, "field 'mScrollView'");
    // The avatar is bound only for its click and no field receives it; the activity looks the same
    // view up itself with findViewById.
    view = finder.findRequiredView(source, R.id.avatar, "method 'onAvatarClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAvatarClick();
        }
      });
  }

  /**
   * Drops the target's references to every view that bind stored. The click listeners stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTextViewNameValue = null;
    target.mTextViewDOBValue = null;
    target.mTextViewAddressValue = null;
    target.mTextViewEmailValue = null;
    target.mTextViewPhoneValue = null;
    target.textViewEditAction = null;
    target.textViewConnectedNetwork = null;
    target.mAppBarLayout = null;
    target.twitterButtonConnected = null;
    target.facebookButtonConnected = null;
    target.twitterButtonDisconnected = null;
    target.facebookButtonDisconnected = null;
    target.textViewEmailAction = null;
    target.progressBar = null;
    target.mScrollView = null;
  }
}

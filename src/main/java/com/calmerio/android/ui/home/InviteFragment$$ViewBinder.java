/*
 * Assigns InviteFragment's bound fields from its layout and wires two click handlers, then nulls
 * the fields in unbind. Each field is found by id, cast to the field's type and set. The copy row
 * calls copyLinkClick and the invite button calls inviteFriendsButtonClick, both through
 * debouncing listeners. The logo is the one optional view, so a layout without a logo can still be
 * bound.
 */
package com.calmerio.android.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.calmerio.android.R;
import com.calmerio.android.ui.views.TextViewLight;

public class InviteFragment$$ViewBinder<T extends InviteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomsheet, "field 'bottomsheet'");
    target.bottomsheet = finder.castView(view, R.id.bottomsheet, "field 'bottomsheet'");
    // The reward text is taken from the generic textView1 id.
    view = finder.findRequiredView(source, R.id.textView1, "field 'textViewReward'");
    target.textViewReward = finder.castView(view, R.id.textView1, "field 'textViewReward'");
    view = finder.findRequiredView(source, R.id.textViewInviteFriendsDescription, "field 'inviteFriendsDescription'");
    target.inviteFriendsDescription = finder.castView(view, R.id.textViewInviteFriendsDescription, "field 'inviteFriendsDescription'");
    view = finder.findRequiredView(source, R.id.textViewLink, "field 'textViewLink'");
    target.textViewLink = finder.castView(view, R.id.textViewLink, "field 'textViewLink'");
    view = finder.findRequiredView(source, R.id.relativeLayoutContainer, "field 'relativeLayoutContainer'");
    target.relativeLayoutContainer = view;
    // findOptionalView returns null when the layout has no logo; casting null then leaves
    // imageViewLogo null.
    view = finder.findOptionalView(source, R.id.imageViewLogo, null);
    target.imageViewLogo = finder.castView(view, R.id.imageViewLogo, "field 'imageViewLogo'");
    // These two views are needed only for their listeners, so they are not stored in fields.
    view = finder.findRequiredView(source, R.id.relativeLayoutCopy, "method 'copyLinkClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.copyLinkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonInvite, "method 'inviteFriendsButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.inviteFriendsButtonClick();
      }
    });
  }

  /**
   * Only the six fields are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.bottomsheet = null;
    target.textViewReward = null;
    target.inviteFriendsDescription = null;
    target.textViewLink = null;
    target.relativeLayoutContainer = null;
    target.imageViewLogo = null;
  }
}

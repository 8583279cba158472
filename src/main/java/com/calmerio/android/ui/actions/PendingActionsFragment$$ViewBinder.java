/*
 * Binds the pending-actions fragment to its inflated layout. bind looks up each of the ten views
 * by resource id, casts it to the field's type and stores it on the target. It also attaches a
 * debouncing click listener to six of those views that calls the matching handler on the target.
 * unbind sets the same ten fields back to null. bind must run before any of these fields is read,
 * and unbind ends that window.
 */
package com.calmerio.android.ui.actions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class PendingActionsFragment$$ViewBinder<T extends com.calmerio.android.ui.actions.PendingActionsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its own
    // lookup and before the next one overwrites the variable.
    View view;
    // findRequiredView raises an error when the id is absent from source. The description text,
    // naming both the field and the handler, is what appears in that error.
    view = finder.findRequiredView(source, R.id.actionActivateCard, "field 'actionActivateCard' and method 'onActionActivateCard'");
    target.actionActivateCard = finder.castView(view, R.id.actionActivateCard, "field 'actionActivateCard'");
    // The debouncing listener collapses rapid repeated taps, so a quick double tap does not call
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionActivateCard();
      }
    });
    view = finder.findRequiredView(source, R.id.actionVerifyEmail, "field 'actionVerifyEmail' and method 'onActionVerifyEmail'");
    target.actionVerifyEmail = finder.castView(view, R.id.actionVerifyEmail, "field 'actionVerifyEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionVerifyEmail();
      }
    });
    // Only the field is set here, with no click listener, so taps on this view reach no handler in
    // the target.
    view = finder.findRequiredView(source, R.id.actionGTMNotification, "field 'actionGTMNotification'");
    target.actionGTMNotification = finder.castView(view, R.id.actionGTMNotification, "field 'actionGTMNotification'");
    view = finder.findRequiredView(source, R.id.actionVerifyPhone, "field 'actionVerifyPhone' and method 'onActionVerifyPhone'");
    target.actionVerifyPhone = finder.castView(view, R.id.actionVerifyPhone, "field 'actionVerifyPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionVerifyPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.actionPinSetup, "field 'actionPinSetup' and method 'onActionPinSetup'");
    target.actionPinSetup = finder.castView(view, R.id.actionPinSetup, "field 'actionPinSetup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionPinSetup();
      }
    });
    view = finder.findRequiredView(source, R.id.actionExpired, "field 'actionExpired' and method 'onActionCardExpired'");
    target.actionExpired = finder.castView(view, R.id.actionExpired, "field 'actionExpired'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionCardExpired();
      }
    });
    view = finder.findRequiredView(source, R.id.actionExpiringSoon, "field 'actionExpiringSoon' and method 'onActionCardExpiringSoon'");
    target.actionExpiringSoon = finder.castView(view, R.id.actionExpiringSoon, "field 'actionExpiringSoon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionCardExpiringSoon();
      }
    });
    // No listener is set on the bar button here; the fragment wires its left and right click
    // listeners itself after binding.
    view = finder.findRequiredView(source, R.id.buttonAction, "field 'buttonAction'");
    target.buttonAction = finder.castView(view, R.id.buttonAction, "field 'buttonAction'");
    view = finder.findRequiredView(source, R.id.actionContainer, "field 'actionContainer'");
    target.actionContainer = finder.castView(view, R.id.actionContainer, "field 'actionContainer'");
    view = finder.findRequiredView(source, R.id.actionListContainer, "field 'actionListContainer'");
    target.actionListContainer = finder.castView(view, R.id.actionListContainer, "field 'actionListContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field lets the fragment drop its view references when its view is torn down.
    // Any later access to these fields sees null.
    target.actionActivateCard = null;
    target.actionVerifyEmail = null;
    target.actionGTMNotification = null;
    target.actionVerifyPhone = null;
    target.actionPinSetup = null;
    target.actionExpired = null;
    target.actionExpiringSoon = null;
    target.buttonAction = null;
    target.actionContainer = null;
    target.actionListContainer = null;
  }
}

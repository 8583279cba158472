/*
 * Binds the settings screen's toolbar, its two section containers, the section title and nine
 * checkboxes into SettingActivity's fields by resource id. Every checkbox gets a debouncing click
 * listener that passes the clicked view to the single onCheckboxChanged handler. unbind nulls all
 * thirteen fields.
 */
package com.calmerio.android.ui.home;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup requires its id to be present in the source; a missing id ends binding with a
    // message that names the field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // castView converts the found view to the field's type, here RelativeLayout; a view of another
    // type fails with the id and the description.
    view = finder.findRequiredView(source, R.id.rlMarketingPrefsContainer, "field 'marketingPrefsContainer'");
    target.marketingPrefsContainer = finder.castView(view, R.id.rlMarketingPrefsContainer, "field 'marketingPrefsContainer'");
    view = finder.findRequiredView(source, R.id.rlNotificationsContainer, "field 'notificationsContainer'");
    target.notificationsContainer = finder.castView(view, R.id.rlNotificationsContainer, "field 'notificationsContainer'");
    view = finder.findRequiredView(source, R.id.tvNotificationsSectionTitle, "field 'notificationsTitle'");
    target.notificationsTitle = finder.castView(view, R.id.tvNotificationsSectionTitle, "field 'notificationsTitle'");
    // The description names both the field and the method, so an error on this view reports both
    // of its uses.
    view = finder.findRequiredView(source, R.id.cbSwapCompletesEmail, "field 'swapCompletesEmail' and method 'onCheckboxChanged'");
    target.swapCompletesEmail = finder.castView(view, R.id.cbSwapCompletesEmail, "field 'swapCompletesEmail'");
    // A checkbox toggles its checked state before its click listener runs, so the handler reads
    // the new value.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to AppCompatCheckBox for the handler's first parameter;
        // the strings and indexes identify the listener method and the argument in any cast error.
        target.onCheckboxChanged(finder.<AppCompatCheckBox>castParam(p0, "doClick", 0, "onCheckboxChanged", 0));
      }
    });
    // Every checkbox shares one handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.cbSwapCompletesPush, "field 'swapCompletesPush' and method 'onCheckboxChanged'");
    target.swapCompletesPush = finder.castView(view, R.id.cbSwapCompletesPush, "field 'swapCompletesPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxChanged(finder.<AppCompatCheckBox>castParam(p0, "doClick", 0, "onCheckboxChanged", 0));
      }
    });
    // Load-account completion has only an email checkbox.
    view = finder.findRequiredView(source, R.id.cbLoadAccountEmail, "field 'loadAccountEmail' and method 'onCheckboxChanged'");
    target.loadAccountEmail = finder.castView(view, R.id.cbLoadAccountEmail, "field 'loadAccountEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxChanged(finder.<AppCompatCheckBox>castParam(p0, "doClick", 0, "onCheckboxChanged", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.cbFriendJoinsEmail, "field 'friendJoinsEmail' and method 'onCheckboxChanged'");
    target.friendJoinsEmail = finder.castView(view, R.id.cbFriendJoinsEmail, "field 'friendJoinsEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxChanged(finder.<AppCompatCheckBox>castParam(p0, "doClick", 0, "onCheckboxChanged", 0));
      }
    });
    // The email, push, phone and post checkboxes that follow all map to the same marketing setting
    // in the handler and differ only by channel.
    view = finder.findRequiredView(source, R.id.cbMarketingCalmeRioEmail, "field 'marketingCalmeRioEmail' and method 'onCheckboxChanged'");
    target.marketingCalmeRioEmail = finder.castView(view, R.id.cbMarketingCalmeRioEmail, "field 'marketingCalmeRioEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxChanged(finder.<AppCompatCheckBox>castParam(p0, "doClick", 0, "onCheckboxChanged", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.cbMarketingCalmeRioPush, "field 'marketingCalmeRioPush' and method 'onCheckboxChanged'");
    target.marketingCalmeRioPush = finder.castView(view, R.id.cbMarketingCalmeRioPush, "field 'marketingCalmeRioPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxChanged(finder.<AppCompatCheckBox>castParam(p0, "doClick", 0, "onCheckboxChanged", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.cbMarketingCalmeRioPhone, "field 'marketingCalmeRioPhone' and method 'onCheckboxChanged'");
    target.marketingCalmeRioPhone = finder.castView(view, R.id.cbMarketingCalmeRioPhone, "field 'marketingCalmeRioPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxChanged(finder.<AppCompatCheckBox>castParam(p0, "doClick", 0, "onCheckboxChanged", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.cbMarketingCalmeRioPost, "field 'marketingCalmeRioPost' and method 'onCheckboxChanged'");
    target.marketingCalmeRioPost = finder.castView(view, R.id.cbMarketingCalmeRioPost, "field 'marketingCalmeRioPost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxChanged(finder.<AppCompatCheckBox>castParam(p0, "doClick", 0, "onCheckboxChanged", 0));
      }
    });
    // The id cbMarketingPartnerEmail is stored in the field marketingExternalEmail; the handler
    // switches on the id, not on the field name.
    view = finder.findRequiredView(source, R.id.cbMarketingPartnerEmail, "field 'marketingExternalEmail' and method 'onCheckboxChanged'");
    target.marketingExternalEmail = finder.castView(view, R.id.cbMarketingPartnerEmail, "field 'marketingExternalEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckboxChanged(finder.<AppCompatCheckBox>castParam(p0, "doClick", 0, "onCheckboxChanged", 0));
      }
    });
  }

  /**
   * Clearing the fields drops the activity's references to the views; the click listeners set in
   * bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.marketingPrefsContainer = null;
    target.notificationsContainer = null;
    target.notificationsTitle = null;
    target.swapCompletesEmail = null;
    target.swapCompletesPush = null;
    target.loadAccountEmail = null;
    target.friendJoinsEmail = null;
    target.marketingCalmeRioEmail = null;
    target.marketingCalmeRioPush = null;
    target.marketingCalmeRioPhone = null;
    target.marketingCalmeRioPost = null;
    target.marketingExternalEmail = null;
  }
}

/*
 * Binds the send-amount screen's views and click handlers to a fragment, and clears those view
 * fields again on unbind. bind looks up each view by id through the Finder, casts it to the target
 * field's type, and on the transfer and back buttons installs debouncing click listeners that call
 * the fragment's handler methods. unbind only nulls the five view fields and does not remove the
 * listeners.
 */
package com.calmerio.android.ui.transfers;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class SendToContactsFragment$$ViewBinder<T extends com.calmerio.android.ui.transfers.SendToContactsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewToUser, "field 'textViewToUser'");
    target.textViewToUser = finder.castView(view, R.id.textViewToUser, "field 'textViewToUser'");
    view = finder.findRequiredView(source, R.id.textViewSelectedWallet, "field 'textViewSelectedWallet'");
    target.textViewSelectedWallet = finder.castView(view, R.id.textViewSelectedWallet, "field 'textViewSelectedWallet'");
    view = finder.findRequiredView(source, R.id.textViewWalletBalance, "field 'textViewWalletBalance'");
    target.textViewWalletBalance = finder.castView(view, R.id.textViewWalletBalance, "field 'textViewWalletBalance'");
    view = finder.findRequiredView(source, R.id.editTextSendAmount, "field 'editTextSendAmount'");
    target.editTextSendAmount = finder.castView(view, R.id.editTextSendAmount, "field 'editTextSendAmount'");
    // The description names both the field and the handler method, so a missing view reports
    // everything that depended on it.
    view = finder.findRequiredView(source, R.id.btnExecuteTransfer, "field 'btnExecuteTransfer' and method 'onSendTransfer'");
    target.btnExecuteTransfer = finder.castView(view, R.id.btnExecuteTransfer, "field 'btnExecuteTransfer'");
    // Reuses the view just found for the field, so the button field and its listener refer to the
    // same widget.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onSendTransfer();
      }
    });
    // The back button is bound only for its click handler; the fragment keeps no field for it.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onBackClicked();
      }
    });
  }

  /**
   * Runs when the fragment's views are released, so the fragment no longer holds the old widgets;
   * the wallet and contact data on the target are untouched.
   */
  @Override public void unbind(T target) {
    target.textViewToUser = null;
    target.textViewSelectedWallet = null;
    target.textViewWalletBalance = null;
    target.editTextSendAmount = null;
    target.btnExecuteTransfer = null;
  }
}

/*
 * Connects the four views of one wallet list row to the row holder's fields. bind finds each
 * required view by id within the row, casts it to its field's type and assigns it, and unbind sets
 * those fields to null again.
 */
package com.calmerio.android.ui.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class ManageWalletsActivity$WalletMetaAdapter$WalletViewHolder$$ViewBinder<T extends com.calmerio.android.ui.wallet.ManageWalletsActivity.WalletMetaAdapter.WalletViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The spelling currnecy must match the holder's field name exactly, because the assignment
    // refers to that field directly.
    view = finder.findRequiredView(source, R.id.manageWalletItemCurrencyCode, "field 'currnecy'");
    target.currnecy = finder.castView(view, R.id.manageWalletItemCurrencyCode, "field 'currnecy'");
    view = finder.findRequiredView(source, R.id.manageWalletItemHandle, "field 'handle'");
    target.handle = finder.castView(view, R.id.manageWalletItemHandle, "field 'handle'");
    view = finder.findRequiredView(source, R.id.currencyIcon, "field 'currencyIcon'");
    target.currencyIcon = finder.castView(view, R.id.currencyIcon, "field 'currencyIcon'");
    view = finder.findRequiredView(source, R.id.walletItemBalance, "field 'walletItemBalance'");
    target.walletItemBalance = finder.castView(view, R.id.walletItemBalance, "field 'walletItemBalance'");
  }

  @Override public void unbind(T target) {
    target.currnecy = null;
    target.handle = null;
    target.currencyIcon = null;
    target.walletItemBalance = null;
  }
}

/*
 * Binds the six views of one wallet row into a WalletViewHolder. bind finds each required view by
 * resource id under source and casts it to the field's declared type. unbind sets the same fields
 * back to null. The holder's constructor binds its item view, so these fields are set before the
 * adapter reads them in onBindViewHolder or onAnimationComplete.
 */
package com.calmerio.android.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BouncyLinearLayout;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class WalletsFragment$WalletsAdapter$WalletViewHolder$$ViewBinder<T extends WalletsFragment.WalletsAdapter.WalletViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes the required lookup fail, and the quoted text names the field in the
    // error.
    view = finder.findRequiredView(source, R.id.bouncyLayout, "field 'bouncyLayout'");
    target.bouncyLayout = finder.castView(view, R.id.bouncyLayout, "field 'bouncyLayout'");
    view = finder.findRequiredView(source, R.id.walletItemBalance, "field 'walletItemBalance'");
    target.walletItemBalance = finder.castView(view, R.id.walletItemBalance, "field 'walletItemBalance'");
    // The currency icon id fills the currencySymbol field, an ImageView, so the id and field names
    // differ here.
    view = finder.findRequiredView(source, R.id.walletItemCurrencyIcon, "field 'currencySymbol'");
    target.currencySymbol = finder.castView(view, R.id.walletItemCurrencyIcon, "field 'currencySymbol'");
    view = finder.findRequiredView(source, R.id.walletItemSymbol, "field 'walletItemSymbol'");
    target.walletItemSymbol = finder.castView(view, R.id.walletItemSymbol, "field 'walletItemSymbol'");
    view = finder.findRequiredView(source, R.id.walletItemAddMoney, "field 'addMoneyButton'");
    target.addMoneyButton = finder.castView(view, R.id.walletItemAddMoney, "field 'addMoneyButton'");
    view = finder.findRequiredView(source, R.id.walletItemSwapMoney, "field 'swapMoneyButton'");
    target.swapMoneyButton = finder.castView(view, R.id.walletItemSwapMoney, "field 'swapMoneyButton'");
  }

  /**
   * Clearing every field releases the row's views; the holder must be bound again before any of
   * them is read.
   */
  @Override public void unbind(T target) {
    target.bouncyLayout = null;
    target.walletItemBalance = null;
    target.currencySymbol = null;
    target.walletItemSymbol = null;
    target.addMoneyButton = null;
    target.swapMoneyButton = null;
  }
}

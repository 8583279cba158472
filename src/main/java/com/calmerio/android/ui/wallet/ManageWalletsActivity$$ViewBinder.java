/*
 * Connects the manage-wallets screen's fields to its layout views. bind looks up five required
 * views by id in the source, casts each to its field's type and assigns it. It also gives the
 * currency button a debounced click listener that calls onClickFloatingBtn. unbind sets the same
 * five fields back to null, so the fields hold views only between the two calls.
 */
package com.calmerio.android.ui.wallet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class ManageWalletsActivity$$ViewBinder<T extends com.calmerio.android.ui.wallet.ManageWalletsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycle, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycle, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.manageWalletPageContainer, "field 'pageContainer'");
    target.pageContainer = finder.castView(view, R.id.manageWalletPageContainer, "field 'pageContainer'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    // The description names both the field and the click method, because one view serves both and
    // a missing view leaves both unset.
    view = finder.findRequiredView(source, R.id.fabCurrency, "field 'fabCurrency' and method 'onClickFloatingBtn'");
    target.fabCurrency = finder.castView(view, R.id.fabCurrency, "field 'fabCurrency'");
    // The debounced listener stops rapid repeated taps from each opening the currency dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClickFloatingBtn();
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.pageContainer = null;
    target.loadingView = null;
    target.fabCurrency = null;
  }
}

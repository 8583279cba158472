/*
 * Binds the thirteen views of one activity row into a WalletActivityViewHolder, which calls
 * ButterKnife.bind on its inflated row view in its constructor; unbind nulls the same thirteen
 * fields. Each lookup goes through findRequiredView, so a row layout that lacks any of these ids
 * makes bind throw with the quoted field name. castView casts to the field's declared type and
 * also reports the quoted name on a mismatch. The adapter's onBindViewHolder then uses these
 * fields to fill the row, run the swipe-to-tag gesture and show the expense state.
 */
package com.calmerio.android.ui.home.walletactivities;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class ActivitiesFragment$WalletActivityAdapter$WalletActivityViewHolder$$ViewBinder<T extends com.calmerio.android.ui.home.walletactivities.ActivitiesFragment.WalletActivityAdapter.WalletActivityViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activityItemTitle, "field 'activityItemTitle'");
    target.activityItemTitle = finder.castView(view, R.id.activityItemTitle, "field 'activityItemTitle'");
    view = finder.findRequiredView(source, R.id.activityItemDate, "field 'activityItemDate'");
    target.activityItemDate = finder.castView(view, R.id.activityItemDate, "field 'activityItemDate'");
    view = finder.findRequiredView(source, R.id.activityItemFromAmount, "field 'activityItemFromAmount'");
    target.activityItemFromAmount = finder.castView(view, R.id.activityItemFromAmount, "field 'activityItemFromAmount'");
    view = finder.findRequiredView(source, R.id.activityStatus, "field 'activityStatus'");
    target.activityStatus = finder.castView(view, R.id.activityStatus, "field 'activityStatus'");
    view = finder.findRequiredView(source, R.id.imageViewItem, "field 'imageViewItem'");
    target.imageViewItem = finder.castView(view, R.id.imageViewItem, "field 'imageViewItem'");
    // swipeLayout and mainLayout are the two views the adapter switches between clickable states
    // while a row is swiped open and closed.
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.lnl_swipe_layout, "field 'lnlSwipeLayout'");
    target.lnlSwipeLayout = finder.castView(view, R.id.lnl_swipe_layout, "field 'lnlSwipeLayout'");
    // The indicator field is a plain View, so it is assigned straight from the lookup with no
    // castView.
    view = finder.findRequiredView(source, R.id.rightLine, "field 'expenseTagIndicator'");
    target.expenseTagIndicator = view;
    view = finder.findRequiredView(source, R.id.trash, "field 'imgExpense'");
    target.imgExpense = finder.castView(view, R.id.trash, "field 'imgExpense'");
    view = finder.findRequiredView(source, R.id.expense, "field 'expense'");
    target.expense = finder.castView(view, R.id.expense, "field 'expense'");
    view = finder.findRequiredView(source, R.id.lnl_middle_layout, "field 'lnlMiddleLayout'");
    target.lnlMiddleLayout = finder.castView(view, R.id.lnl_middle_layout, "field 'lnlMiddleLayout'");
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'lnlSecond'");
    target.lnlSecond = finder.castView(view, R.id.linearLayout2, "field 'lnlSecond'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_layout, "field 'mainLayout'");
  }

  /**
   * Nulls every field that bind set; the row views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.activityItemTitle = null;
    target.activityItemDate = null;
    target.activityItemFromAmount = null;
    target.activityStatus = null;
    target.imageViewItem = null;
    target.swipeLayout = null;
    target.lnlSwipeLayout = null;
    target.expenseTagIndicator = null;
    target.imgExpense = null;
    target.expense = null;
    target.lnlMiddleLayout = null;
    target.lnlSecond = null;
    target.mainLayout = null;
  }
}

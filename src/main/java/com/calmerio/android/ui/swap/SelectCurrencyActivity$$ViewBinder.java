/*
 * Binds the select-currency layout's views into SelectCurrencyActivity's package-visible fields
 * and wires the floating button's click to onClickFloatingBtn, while unbind clears the same seven
 * fields. ButterKnife.bind(this) in the activity's onCreate reaches this binder, so none of those
 * fields may be used before that call.
 */
package com.calmerio.android.ui.swap;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.FloatingButton;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class SelectCurrencyActivity$$ViewBinder<T extends com.calmerio.android.ui.swap.SelectCurrencyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error instead of returning null when the id is missing from
    // the layout, and the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.swapMoneyTitle, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.swapMoneyTitle, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.swapMoneyTitleMsg, "field 'textViewMsg'");
    target.textViewMsg = finder.castView(view, R.id.swapMoneyTitleMsg, "field 'textViewMsg'");
    view = finder.findRequiredView(source, R.id.textViewHint, "field 'textViewHint'");
    target.textViewHint = finder.castView(view, R.id.textViewHint, "field 'textViewHint'");
    // The description names both the field and the click method, since both depend on this one
    // view.
    view = finder.findRequiredView(source, R.id.fabCurrency, "field 'fabCurrency' and method 'onClickFloatingBtn'");
    target.fabCurrency = finder.castView(view, R.id.fabCurrency, "field 'fabCurrency'");
    // The debouncing listener suppresses repeated clicks in quick succession, so one tap opens one
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickFloatingBtn();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listener set on the button in bind is not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.listView = null;
    target.loadingView = null;
    target.textViewTitle = null;
    target.textViewMsg = null;
    target.textViewHint = null;
    target.fabCurrency = null;
  }
}

/*
 * Connects a LoadDebitCardActivity to its layout. bind looks up each view by id in the source,
 * casts it and stores it in the matching field of the target. It also wires two click handlers
 * that call back into the activity. unbind clears the same six view fields so the target no longer
 * holds the views, while the click listeners set during bind stay on the views.
 */
package com.calmerio.android.ui.load.worldpay;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.LoadingView;

public class LoadDebitCardActivity$$ViewBinder<T extends com.calmerio.android.ui.load.worldpay.LoadDebitCardActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, naming the given field or method in the
        // message, so every listed view must exist in the layout.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
        view = finder.findRequiredView(source, R.id.cardsRecycler, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.cardsRecycler, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.loadCardButton, "field 'loadCardButton' and method 'loadCardButtonClick'");
        target.loadCardButton = finder.castView(view, R.id.loadCardButton, "field 'loadCardButton'");
        // The debouncing listener drops taps that arrive before it re-enables itself, so a quick
        // double tap runs loadCardButtonClick only once.
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View clickedView
            ) {
              target.loadCardButtonClick();
            }
          });
        view = finder.findRequiredView(source, R.id.loadDebitSecurityCode, "field 'loadDebitSecurityCode'");
        target.loadDebitSecurityCode = finder.castView(view, R.id.loadDebitSecurityCode, "field 'loadDebitSecurityCode'");
        view = finder.findRequiredView(source, R.id.loadDebitAmount, "field 'loadDebitAmount'");
        target.loadDebitAmount = finder.castView(view, R.id.loadDebitAmount, "field 'loadDebitAmount'");
        // buttonNew has no field on the target; it is looked up only to attach the onAddNewCard
        // handler.
        view = finder.findRequiredView(source, R.id.buttonNew, "method 'onAddNewCard'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View clickedView
            ) {
              target.onAddNewCard();
            }
          });
    }

    @Override public void unbind(T target) {
      target.toolbar = null;
      target.loadingView = null;
      target.recyclerView = null;
      target.loadCardButton = null;
      target.loadDebitSecurityCode = null;
      target.loadDebitAmount = null;
    }
}

/*
 * Connects the load-new-card activity's fields to its layout views, and its click handler to the
 * load button, for ButterKnife. bind looks up each view by its ID in the given source, casts it to
 * the field's type and stores it on the target. unbind clears the same five fields afterwards.
 */
package com.calmerio.android.ui.load.worldpay;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.LabelledSpinner;
import com.calmerio.android.ui.views.LoadingView;

public class LoadDebitNewCardActivity$$ViewBinder<T extends com.calmerio.android.ui.load.worldpay.LoadDebitNewCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these IDs fails at bind time.
   * The quoted text names the field, and the method where there is one, in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.loadNewCardButton, "field 'loadCardButton' and method 'loadNewCardButtonClick'");
    target.loadCardButton = (BottomButton) finder.castView(view, R.id.loadNewCardButton, "field 'loadCardButton'");
    // The listener goes on the same view that became loadCardButton, so a tap calls
    // loadNewCardButtonClick. Repeated quick taps are debounced.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.loadNewCardButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.loadDebitCardTypeSpinner, "field 'loadDebitCardTypeSpinner'");
    target.loadDebitCardTypeSpinner = (LabelledSpinner) finder.castView(view, R.id.loadDebitCardTypeSpinner, "field 'loadDebitCardTypeSpinner'");
    view = finder.findRequiredView(source, R.id.loadDebitAmountNewCard, "field 'loadDebitAmountNewCard'");
    target.loadDebitAmountNewCard = (EditText) finder.castView(view, R.id.loadDebitAmountNewCard, "field 'loadDebitAmountNewCard'");
  }

  /**
   * Dropping these references lets the views be collected while the target object itself lives on.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.loadingView = null;
    target.loadCardButton = null;
    target.loadDebitCardTypeSpinner = null;
    target.loadDebitAmountNewCard = null;
  }
}

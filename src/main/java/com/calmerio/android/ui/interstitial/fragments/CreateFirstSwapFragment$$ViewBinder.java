/*
 * Binds the first-swap screen's views into CreateFirstSwapFragment's fields and wires two click
 * handlers, after the base loading binder has done its own binding. Each view is looked up as
 * required, so the layout must hold every listed id. The layout id swapTypeSegmentGrp fills
 * buttonbarLinearLayout, and buttonGetTravelMoney fills snackBarAnchor. That same view also
 * receives the click that runs onGetMyTravelMoney. unbind nulls all eight fields but does not
 * remove the listeners set here.
 */
package com.calmerio.android.ui.interstitial.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.swap.fragments.FragmentLoadingBase$$ViewBinder;
import com.calmerio.android.ui.views.AmountEditViewV1;
import com.calmerio.android.ui.views.ButtonbarLinearLayout;
import com.calmerio.android.ui.views.CurrencySelectionViewNoCaption;

public class CreateFirstSwapFragment$$ViewBinder<T extends CreateFirstSwapFragment> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.swapTypeSegmentGrp, "field 'buttonbarLinearLayout'");
    target.buttonbarLinearLayout = finder.castView(view, R.id.swapTypeSegmentGrp, "field 'buttonbarLinearLayout'");
    view = finder.findRequiredView(source, R.id.createSwapFromSpinner, "field 'createSwapFromSpinner'");
    target.createSwapFromSpinner = finder.castView(view, R.id.createSwapFromSpinner, "field 'createSwapFromSpinner'");
    // This one lookup serves both the field and the click handler, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.createSwapToSpinner, "field 'createSwapToSpinner' and method 'onCreateSwapToSpinner'");
    target.createSwapToSpinner = finder.castView(view, R.id.createSwapToSpinner, "field 'createSwapToSpinner'");
    // Butter Knife's DebouncingOnClickListener drops repeat taps that arrive before the first has
    // been handled, so a double tap opens the currency picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateSwapToSpinner();
      }
    });
    view = finder.findRequiredView(source, R.id.createSwapRateAfterFees, "field 'createSwapRateAfterFees'");
    target.createSwapRateAfterFees = finder.castView(view, R.id.createSwapRateAfterFees, "field 'createSwapRateAfterFees'");
    view = finder.findRequiredView(source, R.id.createSwapToAmountLbl, "field 'createSwapToAmountLbl'");
    target.createSwapToAmountLbl = finder.castView(view, R.id.createSwapToAmountLbl, "field 'createSwapToAmountLbl'");
    view = finder.findRequiredView(source, R.id.createSwapToAmount, "field 'createSwapToAmount'");
    target.createSwapToAmount = finder.castView(view, R.id.createSwapToAmount, "field 'createSwapToAmount'");
    view = finder.findRequiredView(source, R.id.rateContainer, "field 'rateContainer'");
    // rateContainer and snackBarAnchor are declared as plain View, so they are assigned without a
    // cast.
    target.rateContainer = view;
    view = finder.findRequiredView(source, R.id.buttonGetTravelMoney, "field 'snackBarAnchor' and method 'onGetMyTravelMoney'");
    // The action button doubles as the anchor view that validation errors are shown against in a
    // snack bar.
    target.snackBarAnchor = view;
    // Submission goes through onGetMyTravelMoney, which moves on only after validation passes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGetMyTravelMoney();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.buttonbarLinearLayout = null;
    target.createSwapFromSpinner = null;
    target.createSwapToSpinner = null;
    target.createSwapRateAfterFees = null;
    target.createSwapToAmountLbl = null;
    target.createSwapToAmount = null;
    target.rateContainer = null;
    target.snackBarAnchor = null;
  }
}

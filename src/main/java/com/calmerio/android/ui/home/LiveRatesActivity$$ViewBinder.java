/*
 * Wires the activity's layout views to its fields and click handlers through ButterKnife. bind
 * looks up each required view in source by resource id, casts it to the field's type and stores it
 * on the target. It also attaches click listeners to the two currency selectors, and these call
 * the activity's spinner handlers. unbind clears the same fields. bind has to run before the
 * activity touches any of these fields, which ButterKnife.bind(this) in onCreate does right after
 * setContentView.
 */
package com.calmerio.android.ui.home;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.CurrencySelectionViewLiveRates;
import com.calmerio.android.ui.views.LabelledSpinnerLiveRatesCurrency;
import com.calmerio.android.ui.views.TextViewSemiBold;

/**
 * Generic over T so the same binder also serves subclasses of the activity, which inherit the
 * package-visible fields it assigns.
 */
public class LiveRatesActivity$$ViewBinder<T extends LiveRatesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only feeds the error that findRequiredView raises when the layout
    // lacks this id, so a broken layout fails at bind time and names the field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.liveRatesTitle, "field 'mLiveRatesTitle'");
    target.mLiveRatesTitle = finder.castView(view, R.id.liveRatesTitle, "field 'mLiveRatesTitle'");
    view = finder.findRequiredView(source, R.id.liveRatesMarketrate, "field 'mLiveRatesMarketRate'");
    target.mLiveRatesMarketRate = finder.castView(view, R.id.liveRatesMarketrate, "field 'mLiveRatesMarketRate'");
    // The description names both the field and the method because this one view is stored and also
    // gets a click handler, so a missing id points at both users.
    view = finder.findRequiredView(source, R.id.currencyswapfrom, "field 'mCurrencySwapFrom' and method 'onCreateSwapFromSpinner'");
    target.mCurrencySwapFrom = finder.castView(view, R.id.currencyswapfrom, "field 'mCurrencySwapFrom'");
    // The debouncing listener ignores a burst of rapid taps after the first, so one quick double
    // tap cannot build and open the from-spinner twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onCreateSwapFromSpinner();
      }
    });
    // Mirrors the from-selector: the view is stored and its debounced click opens the to-spinner.
    view = finder.findRequiredView(source, R.id.currencyswapto, "field 'mCurrencySwapTo' and method 'onCreateSwapToSpinner'");
    target.mCurrencySwapTo = finder.castView(view, R.id.currencyswapto, "field 'mCurrencySwapTo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onCreateSwapToSpinner();
      }
    });
    view = finder.findRequiredView(source, R.id.liveratesto, "field 'mLiveRatesTo'");
    target.mLiveRatesTo = finder.castView(view, R.id.liveratesto, "field 'mLiveRatesTo'");
    view = finder.findRequiredView(source, R.id.LatestLiverate, "field 'mLatestLiveRate'");
    target.mLatestLiveRate = finder.castView(view, R.id.LatestLiverate, "field 'mLatestLiveRate'");
    view = finder.findRequiredView(source, R.id.imageViewLiveRatesRectangle, "field 'mImageViewLiveRatesRectangle'");
    // The target field is a plain View, so no cast is needed here.
    target.mImageViewLiveRatesRectangle = view;
    view = finder.findRequiredView(source, R.id.UpdatedMinsAgo, "field 'mUpdatedMinsAgo'");
    target.mUpdatedMinsAgo = finder.castView(view, R.id.UpdatedMinsAgo, "field 'mUpdatedMinsAgo'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.dataProvidedbyXE, "field 'mDataProvidedByXE'");
    target.mDataProvidedByXE = finder.castView(view, R.id.dataProvidedbyXE, "field 'mDataProvidedByXE'");
    view = finder.findRequiredView(source, R.id.currencySpinnerFrom, "field 'mCurrencySpinnerFrom'");
    target.mCurrencySpinnerFrom = finder.castView(view, R.id.currencySpinnerFrom, "field 'mCurrencySpinnerFrom'");
    view = finder.findRequiredView(source, R.id.currencySpinnerTo, "field 'mCurrencySpinnerTo'");
    target.mCurrencySpinnerTo = finder.castView(view, R.id.currencySpinnerTo, "field 'mCurrencySpinnerTo'");
  }

  /**
   * Nulls every field that bind assigned, in the same order. The click listeners set on the views
   * are left in place.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mLiveRatesTitle = null;
    target.mLiveRatesMarketRate = null;
    target.mCurrencySwapFrom = null;
    target.mCurrencySwapTo = null;
    target.mLiveRatesTo = null;
    target.mLatestLiveRate = null;
    target.mImageViewLiveRatesRectangle = null;
    target.mUpdatedMinsAgo = null;
    target.mProgressBar = null;
    target.mDataProvidedByXE = null;
    target.mCurrencySpinnerFrom = null;
    target.mCurrencySpinnerTo = null;
  }
}

/*
 * Wires LoadSuccessFragmentV2 to its layout: bind looks up each required view by id, casts it into
 * the matching field and attaches debounced click listeners that call the fragment's handlers;
 * unbind clears the same six fields.
 */
package com.calmerio.android.ui.load.stripe.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class LoadSuccessFragmentV2$$ViewBinder<T extends LoadSuccessFragmentV2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // every listed id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.textViewMessageAmount, "field 'textViewMessageAmount'");
    target.textViewMessageAmount = finder.castView(view, R.id.textViewMessageAmount, "field 'textViewMessageAmount'");
    // The dashboard button both fills a field and gets a listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.loadButtonGotoDashboard, "field 'goToDashboardButton' and method 'onActionButton'");
    target.goToDashboardButton = finder.castView(view, R.id.loadButtonGotoDashboard, "field 'goToDashboardButton'");
    // DebouncingOnClickListener drops further taps until it resets on a later main-thread pass, so
    // a quick double tap calls onActionButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionButton();
      }
    });
    view = finder.findRequiredView(source, R.id.loadButtonGotoSwap, "field 'goToSwap' and method 'onGoToSwap'");
    target.goToSwap = finder.castView(view, R.id.loadButtonGotoSwap, "field 'goToSwap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGoToSwap();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewConversionValue, "field 'textViewConversionValue'");
    target.textViewConversionValue = finder.castView(view, R.id.textViewConversionValue, "field 'textViewConversionValue'");
    view = finder.findRequiredView(source, R.id.recommendationTitle, "field 'textViewRecommendationTitle'");
    target.textViewRecommendationTitle = finder.castView(view, R.id.recommendationTitle, "field 'textViewRecommendationTitle'");
    view = finder.findRequiredView(source, R.id.successScreenDelightText, "field 'successScreenDelightText'");
    target.successScreenDelightText = finder.castView(view, R.id.successScreenDelightText, "field 'successScreenDelightText'");
    // The close and live-rates views have no field; they are looked up only to attach listeners.
    view = finder.findRequiredView(source, R.id.loadGoBack, "method 'onActionCloseButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionCloseButton();
      }
    });
    view = finder.findRequiredView(source, R.id.loadViewLiveRates, "method 'onAddLiveRates'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddLiveRates();
      }
    });
  }

  /**
   * Only fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.textViewMessageAmount = null;
    target.goToDashboardButton = null;
    target.goToSwap = null;
    target.textViewConversionValue = null;
    target.textViewRecommendationTitle = null;
    target.successScreenDelightText = null;
  }
}

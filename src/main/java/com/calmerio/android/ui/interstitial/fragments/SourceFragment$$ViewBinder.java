/*
 * Binds SourceFragment's two selector text views, the frequency label, the amount text and two
 * buttons after the base binder runs. Each clickable view gets a debounced listener that forwards
 * to the fragment's handler. Unbind nulls the five field references. The back button is looked up
 * only to attach its listener.
 */
package com.calmerio.android.ui.interstitial.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.swap.fragments.FragmentLoadingBase$$ViewBinder;

public class SourceFragment$$ViewBinder<T extends SourceFragment> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // This view is used both as the mSourceSpinner field and as the click source, so the listener
    // goes on the same view that was just cast.
    view = finder.findRequiredView(source, R.id.sourceSpinner, "field 'mSourceSpinner' and method 'onSourceClick'");
    target.mSourceSpinner = finder.castView(view, R.id.sourceSpinner, "field 'mSourceSpinner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSourceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.frequencySpinner, "field 'mFrequencySpinner' and method 'onFrequencyClick'");
    target.mFrequencySpinner = finder.castView(view, R.id.frequencySpinner, "field 'mFrequencySpinner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFrequencyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewFrequency, "field 'mTextViewFreuency'");
    target.mTextViewFreuency = finder.castView(view, R.id.textViewFrequency, "field 'mTextViewFreuency'");
    view = finder.findRequiredView(source, R.id.textViewAmount, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.textViewAmount, "field 'mTextView'");
    // This is the get-travel-money button, stored as a plain View. The fragment uses it as the
    // anchor for snackbars and API error handling.
    view = finder.findRequiredView(source, R.id.buttonGetTravelMoney, "field 'sourceFundsInputContainer' and method 'onGetMyTravelMoney'");
    target.sourceFundsInputContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onGetMyTravelMoney();
      }
    });
    // buttonBack is still required by findRequiredView, so a layout without it fails to bind even
    // though no field holds it.
    view = finder.findRequiredView(source, R.id.buttonBack, "method 'onSwapLater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSwapLater();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fragment's references are dropped here, while the click listeners stay attached to
    // the views.
    target.mSourceSpinner = null;
    target.mFrequencySpinner = null;
    target.mTextViewFreuency = null;
    target.mTextView = null;
    target.sourceFundsInputContainer = null;
  }
}

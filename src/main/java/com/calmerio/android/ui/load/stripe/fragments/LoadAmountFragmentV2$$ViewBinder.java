/*
 * Connects a LoadAmountFragmentV2 to its inflated layout. bind finds each view by id, casts it
 * into the fragment's matching package-visible field, and attaches debounced click listeners that
 * call the fragment's two action methods. unbind nulls every field so the fragment stops
 * referencing the old views. bind needs an inflated view hierarchy as source, and unbind comes
 * after it.
 */
package com.calmerio.android.ui.load.stripe.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.carousel.Carousel;
import com.calmerio.android.ui.views.AmountEditTextSemiBold;
import com.calmerio.android.ui.views.ButtonSemiBold;
import com.calmerio.android.ui.views.CurrencySelectionView;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class LoadAmountFragmentV2$$ViewBinder<T extends LoadAmountFragmentV2> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses ButterKnife's required lookup, so a missing id fails right away with the
   * quoted field description instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadAmountView, "field 'loadAmountTextView'");
    target.loadAmountTextView = finder.castView(view, R.id.loadAmountView, "field 'loadAmountTextView'");
    view = finder.findRequiredView(source, R.id.loadAmountViewError, "field 'loadAmountViewError'");
    target.loadAmountViewError = finder.castView(view, R.id.loadAmountViewError, "field 'loadAmountViewError'");
    view = finder.findRequiredView(source, R.id.createLoadFromSpinner, "field 'currencySelector'");
    target.currencySelector = finder.castView(view, R.id.createLoadFromSpinner, "field 'currencySelector'");
    view = finder.findRequiredView(source, R.id.cardBubbleBar, "field 'carousel'");
    target.carousel = finder.castView(view, R.id.cardBubbleBar, "field 'carousel'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    // The regular button is both a bound field and a click target, which is why its description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.regularLoadCTA, "field 'regularCTA' and method 'onActionButton'");
    target.regularCTA = finder.castView(view, R.id.regularLoadCTA, "field 'regularCTA'");
    // ButterKnife's debouncing listener drops rapid repeat taps, so one tap starts at most one
    // load or payment request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionButton();
      }
    });
    view = finder.findRequiredView(source, R.id.gPayLoadCTA, "field 'gPayCTA' and method 'onGPayLoad'");
    target.gPayCTA = finder.castView(view, R.id.gPayLoadCTA, "field 'gPayCTA'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGPayLoad();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views, which are discarded along
   * with the layout.
   */
  @Override public void unbind(T target) {
    target.loadAmountTextView = null;
    target.loadAmountViewError = null;
    target.currencySelector = null;
    target.carousel = null;
    target.webview = null;
    target.regularCTA = null;
    target.gPayCTA = null;
  }
}

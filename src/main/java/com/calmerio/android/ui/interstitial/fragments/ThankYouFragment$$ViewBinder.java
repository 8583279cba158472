/*
 * Binds ThankYouFragment's header, address, expect-it and name-on-card text views, its linear
 * layout and its scroll view after the base binder runs. It also attaches a debounced listener to
 * the first-swap button that calls onFirstSwap. Unbind nulls the six fields, while the button
 * keeps its listener.
 */
package com.calmerio.android.ui.interstitial.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.swap.fragments.FragmentLoadingBase$$ViewBinder;

public class ThankYouFragment$$ViewBinder<T extends ThankYouFragment> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.textViewHeader, "field 'textViewHeader'");
    target.textViewHeader = finder.castView(view, R.id.textViewHeader, "field 'textViewHeader'");
    view = finder.findRequiredView(source, R.id.textViewAddress, "field 'textViewAddress'");
    target.textViewAddress = finder.castView(view, R.id.textViewAddress, "field 'textViewAddress'");
    view = finder.findRequiredView(source, R.id.textViewExpectItTh, "field 'textViewExpectItTh'");
    target.textViewExpectItTh = finder.castView(view, R.id.textViewExpectItTh, "field 'textViewExpectItTh'");
    view = finder.findRequiredView(source, R.id.textViewNameOnCard, "field 'textViewNameOnCard'");
    target.textViewNameOnCard = finder.castView(view, R.id.textViewNameOnCard, "field 'textViewNameOnCard'");
    // The scrollContentView field is bound from R.id.linearLayout and cast to LinearLayout. If the
    // layout uses a different id or type for it, binding fails.
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'scrollContentView'");
    target.scrollContentView = finder.castView(view, R.id.linearLayout, "field 'scrollContentView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // buttonFirstSwap is required even though no field holds it, because the lookup exists only to
    // attach the click listener.
    view = finder.findRequiredView(source, R.id.buttonFirstSwap, "method 'onFirstSwap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFirstSwap();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Late callbacks use these nulls to detect a destroyed view, for example refreshUser's check
    // on textViewAddress.
    target.textViewHeader = null;
    target.textViewAddress = null;
    target.textViewExpectItTh = null;
    target.textViewNameOnCard = null;
    target.scrollContentView = null;
    target.scrollView = null;
  }
}

/*
 * Wires FinishFragment's amount text and dashboard button from the inflated view after the base
 * binder has run. Clicks on the button go through a debouncing listener to onGotoDashboard, and
 * unbind clears both fields.
 */
package com.calmerio.android.ui.interstitial.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.swap.fragments.FragmentLoadingBase$$ViewBinder;

public class FinishFragment$$ViewBinder<T extends FinishFragment> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws instead of returning null when the id is absent, so a layout without
    // textViewAmount makes binding fail.
    view = finder.findRequiredView(source, R.id.textViewAmount, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.textViewAmount, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.buttonGotoDashboard, "field 'sourceFundsInputContainer' and method 'onGotoDashboard'");
    target.sourceFundsInputContainer = view;
    // DebouncingOnClickListener drops a second click that arrives before the main thread's next
    // pass, so rapid taps call onGotoDashboard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onGotoDashboard();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTextView = null;
    target.sourceFundsInputContainer = null;
  }
}

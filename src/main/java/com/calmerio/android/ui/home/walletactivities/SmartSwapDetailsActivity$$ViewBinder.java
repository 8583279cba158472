/*
 * Wires clicks on the imageViewLiveRates view to the target activity's onAddLiveRates, through a
 * debouncing listener that drops rapid repeat clicks.
 */
package com.calmerio.android.ui.home.walletactivities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class SmartSwapDetailsActivity$$ViewBinder<T extends com.calmerio.android.ui.home.walletactivities.SmartSwapDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.imageViewLiveRates, "method 'onAddLiveRates'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddLiveRates();
        }
      });
  }

  /**
   * Nothing to clear, because no view fields are stored on the target.
   */
  @Override public void unbind(T target) {
  }
}

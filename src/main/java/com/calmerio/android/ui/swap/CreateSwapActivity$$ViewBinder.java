/*
 * Connects CreateSwapActivity's view fields to the views in its layout and wires the live-rates
 * image to the activity's click handler. bind must run after the layout is set, and unbind clears
 * the same five fields.
 */
package com.calmerio.android.ui.swap;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.views.NonSwipingViewPager;

public class CreateSwapActivity$$ViewBinder<T extends CreateSwapActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and its description string names the field in
    // that error. castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.loadingContainer1, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingContainer1, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.container, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.container, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.textViewTitle, "field 'title'");
    target.title = finder.castView(view, R.id.textViewTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.imageViewLiveRates, "field 'imageViewLiverates' and method 'onAddLiveRates'");
    target.imageViewLiverates = finder.castView(view, R.id.imageViewLiveRates, "field 'imageViewLiverates'");
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap calls onAddLiveRates once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddLiveRates();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Dropping these references stops the activity from holding views it no longer shows.
    target.loadingView = null;
    target.toolbar = null;
    target.mViewPager = null;
    target.title = null;
    target.imageViewLiverates = null;
  }
}

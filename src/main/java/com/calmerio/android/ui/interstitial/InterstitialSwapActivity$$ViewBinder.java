/*
 * Wires the activity's view fields to their layout views and clears them again. bind finds each id
 * in the source with findRequiredView, casts it where the field is a typed view, and assigns it;
 * unbind sets the same five fields to null so the activity no longer holds the views.
 */
package com.calmerio.android.ui.interstitial;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.NonSwipingViewPager;

public class InterstitialSwapActivity$$ViewBinder<T extends com.calmerio.android.ui.interstitial.InterstitialSwapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.container, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'mLoading'");
    // mLoading and loadContainer are plain View fields, so no cast step is needed for them.
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.relativeLayoutLoadContainer, "field 'loadContainer'");
    target.loadContainer = view;
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.webview = null;
    target.mToolbar = null;
    target.mLoading = null;
    target.loadContainer = null;
  }
}

/*
 * Fills WebViewFragment's webView and loadingView from the inflated layout by id, and clears them
 * again on unbind. findRequiredView fails when either id is missing from the layout, and the
 * description string names the field in that failure.
 */
package com.calmerio.android.ui.shared;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.LoadingView;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.loadingView = null;
  }
}

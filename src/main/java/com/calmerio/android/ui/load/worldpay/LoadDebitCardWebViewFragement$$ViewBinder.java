/*
 * Binds the fragment's toolbar, web view and loading view fields to views found in the source by
 * id, and sets them back to null on unbind. The fields are usable only between bind and unbind.
 */
package com.calmerio.android.ui.load.worldpay;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.LoadingView;

public class LoadDebitCardWebViewFragement$$ViewBinder<T extends com.calmerio.android.ui.load.worldpay.LoadDebitCardWebViewFragement> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The field name is given to both calls so that a missing or wrongly typed view is reported
    // against that field.
    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.webviewToolbar, "field 'toolbar'"), R.id.webviewToolbar, "field 'toolbar'");
    target.mWebview = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'mWebview'"), R.id.webview, "field 'mWebview'");
    target.loadingView = (LoadingView) finder.castView((View) finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'"), R.id.loadingView, "field 'loadingView'");
  }

  @Override
  public void unbind(T target) {
    // After this the fields read null, which is why the fragment's progress helpers check
    // loadingView first.
    target.toolbar = null;
    target.mWebview = null;
    target.loadingView = null;
  }
}

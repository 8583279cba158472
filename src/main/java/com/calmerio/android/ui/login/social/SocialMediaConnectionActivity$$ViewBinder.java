/*
 * Finds the toolbar and web view in the connection screen's layout and assigns them to the
 * activity's fields. Unbind clears both, so the activity no longer holds the views.
 */
package com.calmerio.android.ui.login.social;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class SocialMediaConnectionActivity$$ViewBinder<T extends SocialMediaConnectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The view must be a WebView; castView fails otherwise.
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mWebView = null;
  }
}

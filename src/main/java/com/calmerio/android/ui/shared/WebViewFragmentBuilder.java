/*
 * Builds WebViewFragment instances whose arguments Bundle holds url and, optionally, showClose and
 * title. injectArguments reads those entries back into the fragment's fields. The key strings must
 * match on both sides, because injectArguments looks the values up by them.
 */
package com.calmerio.android.ui.shared;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class WebViewFragmentBuilder {
  private final Bundle mArguments;

  public WebViewFragmentBuilder(@NonNull String url) {
    mArguments = new Bundle();
    mArguments.putString("url", url);
  }

  @NonNull
  public static WebViewFragment newWebViewFragment(@NonNull String url) {
    return new WebViewFragmentBuilder(url).build();
  }

  public WebViewFragmentBuilder showClose(boolean showClose) {
    mArguments.putBoolean("showClose", showClose);
    return this;
  }

  public WebViewFragmentBuilder title(@NonNull String title) {
    mArguments.putString("title", title);
    return this;
  }

  public static final void injectArguments(@NonNull WebViewFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      // A fragment created without arguments, or without the url entry checked below, fails here
      // instead of loading nothing.
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // Optional entries overwrite the field defaults only when present, so showClose otherwise
    // stays false and title stays null.
    if (args != null && args.containsKey("showClose")) {
      fragment.showClose = (boolean) args.getBoolean("showClose");
    }
    if (args != null && args.containsKey("title")) {
      fragment.title = (String) args.getString("title");
    }
    if (!args.containsKey("url")) {
      throw new IllegalStateException("required argument url is not set");
    }
    fragment.url = (String) args.getString("url");
  }

  @NonNull
  public WebViewFragment build() {
    WebViewFragment fragment = new WebViewFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  @NonNull
  public <F extends WebViewFragment> F build(@NonNull F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}

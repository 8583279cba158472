/*
 * Builds a WalletsFragment that carries one boolean argument and copies it back into the fragment.
 * The builder fills a Bundle under the key "shouldInitiallyShowLoad", and either build method
 * attaches it with setArguments. injectArguments reads that key into the fragment's field and
 * leaves the field unchanged when the arguments or the key are absent.
 */
package com.calmerio.android.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class WalletsFragmentBuilder {
  private final Bundle mArguments;

  /**
   * Sets whether loads should initially be shown in the fragment
   */
  public WalletsFragmentBuilder shouldInitiallyShowLoad(boolean shouldInitiallyShowLoad) {
    mArguments.putBoolean("shouldInitiallyShowLoad", shouldInitiallyShowLoad);
    return this;
  }

  public WalletsFragmentBuilder() {
    mArguments = new Bundle();
  }

  public static final void injectArguments(@NonNull WalletsFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args != null) {
      if (args.containsKey("shouldInitiallyShowLoad")) {
        fragment.shouldInitiallyShowLoad = args.getBoolean("shouldInitiallyShowLoad");
      }
    }
  }

  @NonNull
  public WalletsFragment build() {
    WalletsFragment fragment = new WalletsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  @NonNull
  public <F extends WalletsFragment> F build(@NonNull F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}

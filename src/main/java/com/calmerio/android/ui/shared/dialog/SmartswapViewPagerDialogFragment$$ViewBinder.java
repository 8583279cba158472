/*
 * Binds the smart swap pager dialog's four views into the fragment's fields, after the parent
 * binder has bound its own fields, and clears them again on unbind. Each lookup uses
 * findRequiredView, so a layout that lacks any of these ids fails at bind time with a message that
 * names the field.
 */
package com.calmerio.android.ui.shared.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class SmartswapViewPagerDialogFragment$$ViewBinder<T extends com.calmerio.android.ui.shared.dialog.SmartswapViewPagerDialogFragment> extends com.calmerio.android.ui.shared.dialog.CustomDialogFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so the CustomDialogFragment fields are set before the
    // subclass fields that follow.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ssViewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.ssViewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ssdotIndicator, "field 'dotIndicator'");
    target.dotIndicator = finder.castView(view, R.id.ssdotIndicator, "field 'dotIndicator'");
    view = finder.findRequiredView(source, R.id.textViewForSpannedString, "field 'textViewForSpannedString'");
    target.textViewForSpannedString = finder.castView(view, R.id.textViewForSpannedString, "field 'textViewForSpannedString'");
    view = finder.findRequiredView(source, R.id.animation_view, "field 'animationView'");
    target.animationView = finder.castView(view, R.id.animation_view, "field 'animationView'");
  }

  @Override public void unbind(T target) {
    // The parent releases its own fields here; only the four fields declared in this subclass are
    // nulled below.
    super.unbind(target);

    target.viewPager = null;
    target.dotIndicator = null;
    target.textViewForSpannedString = null;
    target.animationView = null;
  }
}

/*
 * Fills the fee fragment's three LinearLayout fields by finding each required view in source by id
 * and casting it. FeesFragment runs bind on its inflated view before initFees adds rows to these
 * containers.
 */
package com.calmerio.android.ui.mycard;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class FeesFragment$$ViewBinder<T extends FeesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.falSwapFees, "field 'swapFees'");
    target.swapFees = finder.castView(view, R.id.falSwapFees, "field 'swapFees'");
    view = finder.findRequiredView(source, R.id.falAdditionalFees, "field 'additionalFees'");
    target.additionalFees = finder.castView(view, R.id.falAdditionalFees, "field 'additionalFees'");
    view = finder.findRequiredView(source, R.id.falATMFees, "field 'atmFees'");
    target.atmFees = finder.castView(view, R.id.falATMFees, "field 'atmFees'");
  }

  /**
   * After this the fields are null, so rows can only be added between bind and unbind.
   */
  @Override public void unbind(T target) {
    target.swapFees = null;
    target.additionalFees = null;
    target.atmFees = null;
  }
}

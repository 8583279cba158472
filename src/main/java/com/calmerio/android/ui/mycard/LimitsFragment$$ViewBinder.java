/*
 * Fills the six LinearLayout containers of the limits page, finding each one in source by its id
 * and casting it to the field's type. If an id is missing, findRequiredView throws, so the fields
 * after it in this order are left unset. LimitsFragment runs bind on its inflated view before any
 * addRow call, since both of its row sets write directly into these fields.
 */
package com.calmerio.android.ui.mycard;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class LimitsFragment$$ViewBinder<T extends LimitsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.falLoadLimits, "field 'loadLimits'");
    target.loadLimits = finder.castView(view, R.id.falLoadLimits, "field 'loadLimits'");
    view = finder.findRequiredView(source, R.id.falSwapLimits, "field 'swapLimits'");
    target.swapLimits = finder.castView(view, R.id.falSwapLimits, "field 'swapLimits'");
    view = finder.findRequiredView(source, R.id.falTransferLimits, "field 'transferLimits'");
    target.transferLimits = finder.castView(view, R.id.falTransferLimits, "field 'transferLimits'");
    view = finder.findRequiredView(source, R.id.falLimitsAbroad, "field 'abroadLimits'");
    target.abroadLimits = finder.castView(view, R.id.falLimitsAbroad, "field 'abroadLimits'");
    view = finder.findRequiredView(source, R.id.falLimitsOutside, "field 'outsideLimits'");
    target.outsideLimits = finder.castView(view, R.id.falLimitsOutside, "field 'outsideLimits'");
    view = finder.findRequiredView(source, R.id.falLimitsDomestic, "field 'domesticLimits'");
    target.domesticLimits = finder.castView(view, R.id.falLimitsDomestic, "field 'domesticLimits'");
  }

  /**
   * Clears all six references; the rows already added stay inside the container views.
   */
  @Override public void unbind(T target) {
    target.loadLimits = null;
    target.swapLimits = null;
    target.transferLimits = null;
    target.abroadLimits = null;
    target.outsideLimits = null;
    target.domesticLimits = null;
  }
}

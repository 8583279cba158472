/*
 * Copies three views from an inflated LimitsAndFeesRow layout into the row's package-visible
 * fields, and clears them again. bind looks up each id and casts the view to its field's type.
 * unbind drops the references so the views can be released.
 */
package com.calmerio.android.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class LimitsAndFeesRow$$ViewBinder<T extends com.calmerio.android.ui.views.LimitsAndFeesRow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name labels that error.
    view = finder.findRequiredView(source, R.id.rowTitle, "field 'title'");
    target.title = finder.castView(view, R.id.rowTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.rowDesc, "field 'desc'");
    target.desc = finder.castView(view, R.id.rowDesc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.rowValue, "field 'value'");
    target.value = finder.castView(view, R.id.rowValue, "field 'value'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.desc = null;
    target.value = null;
  }
}

/*
 * Wires ExportCSVActivity to its layout. It looks up each view by id, casts it into the matching
 * activity field, and attaches debounced click handlers that call onClickExport, onClickFromDate
 * and onClickToDate. The order here is free, but every id must exist in the inflated layout,
 * because findRequiredView fails on a missing view. unbind drops the field references again.
 */
package com.calmerio.android.ui.export;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class ExportCSVActivity$$ViewBinder<T extends ExportCSVActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object the finder searches, which is the activity itself when
   * ButterKnife.bind(this) is used. The third argument of each lookup only names the field in the
   * error raised when the view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.btn_export_csv, "field 'mButtonExport' and method 'onClickExport'");
    target.mButtonExport = finder.castView(view, R.id.btn_export_csv, "field 'mButtonExport'");
    // DebouncingOnClickListener drops a repeat tap that arrives before the first one is handled,
    // so a double tap sends one export request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickExport();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewExportFromWallet, "field 'mExportingFromWallet'");
    target.mExportingFromWallet = finder.castView(view, R.id.textViewExportFromWallet, "field 'mExportingFromWallet'");
    view = finder.findRequiredView(source, R.id.alternateButtonExpense, "field 'mAlternateButtonExpense'");
    target.mAlternateButtonExpense = finder.castView(view, R.id.alternateButtonExpense, "field 'mAlternateButtonExpense'");
    view = finder.findRequiredView(source, R.id.textViewExportFromDate, "field 'textViewExportFromDate' and method 'onClickFromDate'");
    target.textViewExportFromDate = finder.castView(view, R.id.textViewExportFromDate, "field 'textViewExportFromDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickFromDate();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewExportToDate, "field 'textViewExportToDate' and method 'onClickToDate'");
    target.textViewExportToDate = finder.castView(view, R.id.textViewExportToDate, "field 'textViewExportToDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickToDate();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mButtonExport = null;
    target.mExportingFromWallet = null;
    target.mAlternateButtonExpense = null;
    target.textViewExportFromDate = null;
    target.textViewExportToDate = null;
  }
}

/*
 * Binds the country page's list and header text to views in the inflated layout, and unbind clears
 * both fields again. No click listeners are set here; the rows get theirs from the fragment's
 * adapter.
 */
package com.calmerio.android.ui.signup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class CountrySelectionFragment$$ViewBinder<T extends CountrySelectionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.recycleView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.textViewHeader, "field 'textViewHeader'");
    target.textViewHeader = finder.<TextView>castView(view, R.id.textViewHeader, "field 'textViewHeader'");
  }

  /**
   * Once these are null, the fragment's null checks on mRecyclerView in refresh and in the country
   * callback skip all view work.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.textViewHeader = null;
  }
}

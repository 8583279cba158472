/*
 * Connects SwapsFragment's button, list and empty-text fields to the views in its inflated layout.
 * Each view is looked up by id and cast to its field's type.
 */
package com.calmerio.android.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.calmerio.android.R;

public class SwapsFragment$$ViewBinder<T extends SwapsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id must exist in the source. The finder raises an error that names the field when one is
   * missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.recycle, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycle, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.emptyText, "field 'listEmptyText'");
    target.listEmptyText = finder.castView(view, R.id.emptyText, "field 'listEmptyText'");
  }

  /**
   * Nulls the same three fields, which is why SwapsFragment checks fab for null before using it.
   */
  @Override public void unbind(T target) {
    target.fab = null;
    target.recyclerView = null;
    target.listEmptyText = null;
  }
}

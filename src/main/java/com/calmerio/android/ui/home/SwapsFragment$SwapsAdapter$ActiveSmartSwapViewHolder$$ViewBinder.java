/*
 * Fills the six view fields of a smart-swap row holder from one inflated item view, and empties
 * them again. bind takes each view by id from the source, which must contain all six. rootView is
 * stored as a plain View, while the other five are cast to their field types. unbind sets every
 * field back to null.
 */
package com.calmerio.android.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class SwapsFragment$SwapsAdapter$ActiveSmartSwapViewHolder$$ViewBinder<T extends SwapsFragment.SwapsAdapter.ActiveSmartSwapViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The row root needs no cast because its field is declared as View.
    view = finder.findRequiredView(source, R.id.itemView, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.activityItemTitle, "field 'activityItemTitle'");
    target.activityItemTitle = finder.castView(view, R.id.activityItemTitle, "field 'activityItemTitle'");
    view = finder.findRequiredView(source, R.id.activityItemDate, "field 'activityItemDate'");
    target.activityItemDate = finder.castView(view, R.id.activityItemDate, "field 'activityItemDate'");
    view = finder.findRequiredView(source, R.id.activityItemFromAmount, "field 'activityItemFromAmount'");
    target.activityItemFromAmount = finder.castView(view, R.id.activityItemFromAmount, "field 'activityItemFromAmount'");
    view = finder.findRequiredView(source, R.id.activityStatus, "field 'activityStatus'");
    target.activityStatus = finder.castView(view, R.id.activityStatus, "field 'activityStatus'");
    view = finder.findRequiredView(source, R.id.imageViewItem, "field 'imageViewItem'");
    target.imageViewItem = finder.castView(view, R.id.imageViewItem, "field 'imageViewItem'");
  }

  /**
   * After this the holder's views are null, so populate cannot be run on this holder again until
   * it is bound afresh.
   */
  @Override public void unbind(T target) {
    target.rootView = null;
    target.activityItemTitle = null;
    target.activityItemDate = null;
    target.activityItemFromAmount = null;
    target.activityStatus = null;
    target.imageViewItem = null;
  }
}

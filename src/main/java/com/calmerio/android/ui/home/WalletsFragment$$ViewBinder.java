/*
 * Binds the wallet screen's views into WalletsFragment fields. bind finds each required view by
 * resource id under source and casts it to the field's declared type. unbind sets the same five
 * fields back to null, so the fragment stops holding its view tree; the fields must not be used
 * again until the next bind.
 */
package com.calmerio.android.ui.home;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.calmerio.android.R;

public class WalletsFragment$$ViewBinder<T extends com.calmerio.android.ui.home.WalletsFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is missing from the layout, and the quoted text names
    // the field in the error.
    view = finder.findRequiredView(source, R.id.bottomsheet, "field 'bottomSheet'");
    target.bottomSheet = finder.castView(view, R.id.bottomsheet, "field 'bottomSheet'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.recycle, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycle, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.emptyText, "field 'listEmptyText'");
    target.listEmptyText = finder.castView(view, R.id.emptyText, "field 'listEmptyText'");
    view = finder.findRequiredView(source, R.id.layoutAccountSetupMessage, "field 'layoutAccountSetupMessage'");
    // The setup message field is a plain View, so the found view is assigned without a cast.
    target.layoutAccountSetupMessage = view;
  }

  @Override public void unbind(T target) {
    target.bottomSheet = null;
    target.fab = null;
    target.recyclerView = null;
    target.listEmptyText = null;
    target.layoutAccountSetupMessage = null;
  }
}

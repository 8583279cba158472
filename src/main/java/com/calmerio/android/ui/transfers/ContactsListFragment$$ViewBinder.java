/*
 * Wires ContactsListFragment to its inflated layout. bind looks up the contacts RecyclerView and
 * the no-access container by id and stores them in the fragment's fields. It also attaches a
 * debounced click listener that forwards taps on the settings link to onGoToSettingsLinkPressed.
 * unbind clears only the two view fields; the listener stays on its view.
 */
package com.calmerio.android.ui.transfers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class ContactsListFragment$$ViewBinder<T extends ContactsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a renamed id shows up at bind time.
    view = finder.findRequiredView(source, R.id.recyclerViewContacts, "field 'recyclerContacts'");
    target.recyclerContacts = finder.castView(view, R.id.recyclerViewContacts, "field 'recyclerContacts'");
    view = finder.findRequiredView(source, R.id.linearlayoutAlternativeContent, "field 'noContactAccessContainer'");
    target.noContactAccessContainer = finder.castView(view, R.id.linearlayoutAlternativeContent, "field 'noContactAccessContainer'");
    view = finder.findRequiredView(source, R.id.textLinkGoToContactSettings, "method 'onGoToSettingsLinkPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGoToSettingsLinkPressed();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerContacts = null;
    target.noContactAccessContainer = null;
  }
}

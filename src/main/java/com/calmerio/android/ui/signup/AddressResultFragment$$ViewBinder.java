/*
 * Binds the address result fragment's list and its manual-entry text to views in the inflated
 * layout and routes clicks on that text to onClickButtonManually. unbind clears both fields, so no
 * views stay referenced after the fragment's view is destroyed.
 */
package com.calmerio.android.ui.signup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class AddressResultFragment$$ViewBinder<T extends AddressResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.recycleView, "field 'mRecyclerView'");
    // One lookup serves both the field and the click listener, and a missing view fails with a
    // message naming both.
    view = finder.findRequiredView(source, R.id.buttonManually, "field 'textViewManually' and method 'onClickButtonManually'");
    target.textViewManually = finder.<TextView>castView(view, R.id.buttonManually, "field 'textViewManually'");
    // The debouncing listener lets a rapid double tap call onClickButtonManually only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickButtonManually();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.textViewManually = null;
  }
}

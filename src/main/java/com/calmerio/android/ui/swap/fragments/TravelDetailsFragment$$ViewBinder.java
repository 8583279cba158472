/*
 * Binds the travel details form's views to the fragment's fields and connects its click handlers,
 * then clears those fields again on unbind. bind first lets the superclass bind its own views,
 * then looks up each required view by id and casts it into its field. The two date fields and the
 * bottom button also get a debouncing click listener that forwards to the fragment's handler.
 * unbind nulls the same four fields after the superclass clears its own.
 */
package com.calmerio.android.ui.swap.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;

public class TravelDetailsFragment$$ViewBinder<T extends TravelDetailsFragment> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // One lookup serves both the field assignment and the click listener, so the view variable is
    // reused for each view that has both.
    view = finder.findRequiredView(source, R.id.textViewDateFrom, "field 'mTextViewDateLeavingOn' and method 'onFromDate'");
    target.mTextViewDateLeavingOn = finder.castView(view, R.id.textViewDateFrom, "field 'mTextViewDateLeavingOn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFromDate();
      }
    });
    // The destination field is only bound; it gets no click listener here because its input comes
    // from typing and the dropdown.
    target.mTextViewWhere = finder.castView(finder.findRequiredView(source, R.id.textViewWhere, "field 'mTextViewWhere'"), R.id.textViewWhere, "field 'mTextViewWhere'");
    view = finder.findRequiredView(source, R.id.textViewDateTo, "field 'mTextViewDateReturning' and method 'onToDate'");
    target.mTextViewDateReturning = finder.castView(view, R.id.textViewDateTo, "field 'mTextViewDateReturning'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onToDate();
      }
    });
    view = finder.findRequiredView(source, R.id.bottonAddTravelDetails, "field 'mBottomButton' and method 'onAddTravelDetails'");
    target.mBottomButton = finder.castView(view, R.id.bottonAddTravelDetails, "field 'mBottomButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddTravelDetails();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields releases the views when the fragment's view is destroyed, so no handler
    // can reach a dead view through them.
    target.mTextViewDateLeavingOn = null;
    target.mTextViewWhere = null;
    target.mTextViewDateReturning = null;
    target.mBottomButton = null;
  }
}

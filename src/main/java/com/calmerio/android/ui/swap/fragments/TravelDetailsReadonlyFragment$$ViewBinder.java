/*
 * Binds the read-only travel details layout's seven views to the fragment's fields and clears them
 * on unbind. bind lets the superclass bind its own views first, then looks up each view as
 * required and casts it into the matching field. No listeners are attached, since every view here
 * only displays data. unbind nulls the same seven fields after the superclass clears its own.
 */
package com.calmerio.android.ui.swap.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class TravelDetailsReadonlyFragment$$ViewBinder<T extends TravelDetailsReadonlyFragment> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // Each view is looked up as required, so a layout without one of these ids makes bind fail
    // with the field named in the message.
    target.textViewWhere = finder.castView((View) finder.findRequiredView(source, R.id.textViewWhere, "field 'textViewWhere'"), R.id.textViewWhere, "field 'textViewWhere'");
    target.imageView1 = finder.castView((View) finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'"), R.id.imageView1, "field 'imageView1'");
    target.linearDates = finder.castView((View) finder.findRequiredView(source, R.id.linearDates, "field 'linearDates'"), R.id.linearDates, "field 'linearDates'");
    target.textViewLeavingOn = finder.castView((View) finder.findRequiredView(source, R.id.textViewLeavingOn, "field 'textViewLeavingOn'"), R.id.textViewLeavingOn, "field 'textViewLeavingOn'");
    target.textViewDateFrom = finder.castView((View) finder.findRequiredView(source, R.id.textViewDateFrom, "field 'textViewDateFrom'"), R.id.textViewDateFrom, "field 'textViewDateFrom'");
    target.textViewReturningOn = finder.castView((View) finder.findRequiredView(source, R.id.textViewReturningOn, "field 'textViewReturningOn'"), R.id.textViewReturningOn, "field 'textViewReturningOn'");
    target.textViewDateTo = finder.castView((View) finder.findRequiredView(source, R.id.textViewDateTo, "field 'textViewDateTo'"), R.id.textViewDateTo, "field 'textViewDateTo'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields releases the views so the fragment's callbacks cannot reach them once the
    // view is destroyed.
    target.textViewWhere = null;
    target.imageView1 = null;
    target.linearDates = null;
    target.textViewLeavingOn = null;
    target.textViewDateFrom = null;
    target.textViewReturningOn = null;
    target.textViewDateTo = null;
  }
}

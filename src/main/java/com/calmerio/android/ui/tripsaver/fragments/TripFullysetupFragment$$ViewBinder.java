/*
 * Binds the fully-set-up layout's views to TripFullysetupFragment's fields and connects its action
 * button to onButtonAction. bind defers to the base binder first. It then looks up each required
 * id, casts the view to the field's declared type and assigns it; a missing id or wrong type fails
 * with the quoted description. unbind calls the base unbind and then sets every field assigned in
 * bind back to null, so the fragment holds no views after its view is destroyed.
 */
package com.calmerio.android.ui.tripsaver.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.swap.fragments.FragmentLoadingBase$$ViewBinder;

public class TripFullysetupFragment$$ViewBinder<T extends com.calmerio.android.ui.tripsaver.fragments.TripFullysetupFragment> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is a pair: findRequiredView fetches the view by id from source, and castView
    // converts it to the field's type. The description string is used only in the error message.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.tiltContainer, "field 'tiltContainer'");
    target.tiltContainer = finder.castView(view, R.id.tiltContainer, "field 'tiltContainer'");
    view = finder.findRequiredView(source, R.id.textViewHeader, "field 'textViewHeader'");
    target.textViewHeader = finder.castView(view, R.id.textViewHeader, "field 'textViewHeader'");
    view = finder.findRequiredView(source, R.id.whiteline, "field 'whiteline'");
    // whiteline is a plain View field, so it takes the found view directly with no cast.
    target.whiteline = view;
    view = finder.findRequiredView(source, R.id.tiltContainerBellow, "field 'tiltContainerBellow'");
    target.tiltContainerBellow = finder.castView(view, R.id.tiltContainerBellow, "field 'tiltContainerBellow'");
    view = finder.findRequiredView(source, R.id.imageViewItem1, "field 'imageViewItem1'");
    target.imageViewItem1 = finder.castView(view, R.id.imageViewItem1, "field 'imageViewItem1'");
    view = finder.findRequiredView(source, R.id.textViewLabel1, "field 'textViewLabel1'");
    target.textViewLabel1 = finder.castView(view, R.id.textViewLabel1, "field 'textViewLabel1'");
    view = finder.findRequiredView(source, R.id.textViewAmountPerMonth, "field 'textViewAmountPerMonth'");
    target.textViewAmountPerMonth = finder.castView(view, R.id.textViewAmountPerMonth, "field 'textViewAmountPerMonth'");
    view = finder.findRequiredView(source, R.id.imageViewItem2, "field 'imageViewItem2'");
    target.imageViewItem2 = finder.castView(view, R.id.imageViewItem2, "field 'imageViewItem2'");
    view = finder.findRequiredView(source, R.id.textViewEveryDateOfMonth, "field 'textViewEveryDateOfMonth'");
    target.textViewEveryDateOfMonth = finder.castView(view, R.id.textViewEveryDateOfMonth, "field 'textViewEveryDateOfMonth'");
    // Ids such as R.id.textViewDate also appear in the trip-details binder. Lookups search within
    // source, so each fragment gets the views of its own layout.
    view = finder.findRequiredView(source, R.id.textViewDate, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.textViewDate, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.imageViewItem3, "field 'imageViewItem3'");
    target.imageViewItem3 = finder.castView(view, R.id.imageViewItem3, "field 'imageViewItem3'");
    view = finder.findRequiredView(source, R.id.textViewUtil, "field 'textViewUtil'");
    target.textViewUtil = finder.castView(view, R.id.textViewUtil, "field 'textViewUtil'");
    view = finder.findRequiredView(source, R.id.textViewDateLimit, "field 'textViewDateLimit'");
    target.textViewDateLimit = finder.castView(view, R.id.textViewDateLimit, "field 'textViewDateLimit'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    // buttonAction is the only view here with a click handler, so its description names both the
    // field and the method.
    view = finder.findRequiredView(source, R.id.buttonAction, "field 'buttonAction' and method 'onButtonAction'");
    target.buttonAction = finder.castView(view, R.id.buttonAction, "field 'buttonAction'");
    // The debouncing listener ignores further clicks until the previous one has been dispatched,
    // then calls onButtonAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonAction();
      }
    });
  }

  /**
   * Nulls the fields in bind's order. The listener set on buttonAction is not removed.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.content = null;
    target.imageView1 = null;
    target.tiltContainer = null;
    target.textViewHeader = null;
    target.whiteline = null;
    target.tiltContainerBellow = null;
    target.imageViewItem1 = null;
    target.textViewLabel1 = null;
    target.textViewAmountPerMonth = null;
    target.imageViewItem2 = null;
    target.textViewEveryDateOfMonth = null;
    target.textViewDate = null;
    target.imageViewItem3 = null;
    target.textViewUtil = null;
    target.textViewDateLimit = null;
    target.imageView = null;
    target.buttonAction = null;
  }
}

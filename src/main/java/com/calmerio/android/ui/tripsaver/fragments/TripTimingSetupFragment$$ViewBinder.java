/*
 * Wires the views of a TripTimingSetupFragment to its fields and click handlers, and clears them
 * again. bind first lets FragmentLoadingBase$$ViewBinder bind the inherited fields, then looks up
 * each id in the source, casts it to the field's type and assigns it. Two of the views also get
 * click listeners that call back into the fragment. unbind undoes this in the same parent-first
 * order, so bind must run before the fields are read, and unbind runs once the view is gone.
 */
package com.calmerio.android.ui.tripsaver.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.swap.fragments.FragmentLoadingBase$$ViewBinder;

/**
 * T is limited to TripTimingSetupFragment or a subclass, so the field assignments and handler
 * calls below type-check against that class. Sharing its package gives access to its
 * package-private fields and methods.
 */
public class TripTimingSetupFragment$$ViewBinder<T extends com.calmerio.android.ui.tripsaver.fragments.TripTimingSetupFragment> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, and castView fails the same way when the view is not of the field's type. A layout
    // change therefore shows up at bind time rather than as a null later on.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.tiltContainer, "field 'tiltContainer'");
    target.tiltContainer = finder.castView(view, R.id.tiltContainer, "field 'tiltContainer'");
    view = finder.findRequiredView(source, R.id.leftLayout, "field 'leftLayout'");
    target.leftLayout = finder.castView(view, R.id.leftLayout, "field 'leftLayout'");
    view = finder.findRequiredView(source, R.id.texViewLabel1, "field 'texViewLabel1'");
    target.texViewLabel1 = finder.castView(view, R.id.texViewLabel1, "field 'texViewLabel1'");
    view = finder.findRequiredView(source, R.id.texViewLabelMonthsValue, "field 'texViewLabelMonthsValue'");
    target.texViewLabelMonthsValue = finder.castView(view, R.id.texViewLabelMonthsValue, "field 'texViewLabelMonthsValue'");
    view = finder.findRequiredView(source, R.id.texViewLabelMonths, "field 'texViewLabelMonths'");
    target.texViewLabelMonths = finder.castView(view, R.id.texViewLabelMonths, "field 'texViewLabelMonths'");
    view = finder.findRequiredView(source, R.id.viewMiddle, "field 'viewMiddle'");
    // No cast here because the field is declared as a plain View.
    target.viewMiddle = view;
    view = finder.findRequiredView(source, R.id.rightLayout, "field 'rightLayout'");
    target.rightLayout = finder.castView(view, R.id.rightLayout, "field 'rightLayout'");
    view = finder.findRequiredView(source, R.id.texViewLabel2, "field 'texViewLabel2'");
    target.texViewLabel2 = finder.castView(view, R.id.texViewLabel2, "field 'texViewLabel2'");
    view = finder.findRequiredView(source, R.id.texViewLabelAMonthValue, "field 'texViewLabelAMonthValue'");
    target.texViewLabelAMonthValue = finder.castView(view, R.id.texViewLabelAMonthValue, "field 'texViewLabelAMonthValue'");
    view = finder.findRequiredView(source, R.id.texViewLabelAMonth, "field 'texViewLabelAMonth'");
    target.texViewLabelAMonth = finder.castView(view, R.id.texViewLabelAMonth, "field 'texViewLabelAMonth'");
    view = finder.findRequiredView(source, R.id.tiltContainerBellow, "field 'tiltContainerBellow'");
    target.tiltContainerBellow = finder.castView(view, R.id.tiltContainerBellow, "field 'tiltContainerBellow'");
    view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.textViewMessage, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
    // The view with id textViewGoingTo feeds the field textViewDayOfEachMonth; the names differ,
    // so search by id when changing the layout.
    view = finder.findRequiredView(source, R.id.textViewGoingTo, "field 'textViewDayOfEachMonth' and method 'onEveryDayOfMoth'");
    target.textViewDayOfEachMonth = finder.castView(view, R.id.textViewGoingTo, "field 'textViewDayOfEachMonth'");
    // The debouncing listener drops clicks that arrive right after another one, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onEveryDayOfMoth();
        }
      });
    // Same pattern for the continue button: one tap runs onButtonAction once.
    view = finder.findRequiredView(source, R.id.buttonContinue, "field 'buttonContinue' and method 'onButtonAction'");
    target.buttonContinue = finder.castView(view, R.id.buttonContinue, "field 'buttonContinue'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onButtonAction();
        }
      });
  }

  @Override public void unbind(T target) {
    // The parent's fields are cleared first, then this class's; every field set in bind is set
    // back to null here, so the fragment keeps no views after its view is destroyed.
    super.unbind(target);

    target.content = null;
    target.imageView1 = null;
    target.tiltContainer = null;
    target.leftLayout = null;
    target.texViewLabel1 = null;
    target.texViewLabelMonthsValue = null;
    target.texViewLabelMonths = null;
    target.viewMiddle = null;
    target.rightLayout = null;
    target.texViewLabel2 = null;
    target.texViewLabelAMonthValue = null;
    target.texViewLabelAMonth = null;
    target.tiltContainerBellow = null;
    target.textViewMessage = null;
    target.imageView2 = null;
    target.textViewDayOfEachMonth = null;
    target.buttonContinue = null;
  }
}

/*
 * Binds the average-spend screen's views into the fragment's fields and wires the continue
 * button's click to onButtonContinue. bind first lets the parent binder fill the fields it
 * handles, then finds each required id in the source and casts it to the field's type. unbind
 * clears the parent's fields first, then sets each field here to null. The description string
 * passed with each lookup names the field, and for the button also the method, so a failed lookup
 * can report which binding broke.
 */
package com.calmerio.android.ui.tripsaver.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.swap.fragments.FragmentLoadingBase$$ViewBinder;

public class AverageSpendFragment$$ViewBinder<T extends AverageSpendFragment> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the inherited loading-base fields are set before this
    // screen's views.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when an id is missing from the source, so average_spend_fragment must
    // contain every id bound below.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.tiltContainer, "field 'tiltContainer'");
    target.tiltContainer = finder.castView(view, R.id.tiltContainer, "field 'tiltContainer'");
    view = finder.findRequiredView(source, R.id.textViewHeader, "field 'textViewHeader'");
    target.textViewHeader = finder.castView(view, R.id.textViewHeader, "field 'textViewHeader'");
    view = finder.findRequiredView(source, R.id.textViewNumbers, "field 'textViewNumbers'");
    target.textViewNumbers = finder.castView(view, R.id.textViewNumbers, "field 'textViewNumbers'");
    view = finder.findRequiredView(source, R.id.textViewHeaderLight, "field 'textViewHeaderLight'");
    target.textViewHeaderLight = finder.castView(view, R.id.textViewHeaderLight, "field 'textViewHeaderLight'");
    view = finder.findRequiredView(source, R.id.expense1, "field 'expense1'");
    target.expense1 = finder.castView(view, R.id.expense1, "field 'expense1'");
    view = finder.findRequiredView(source, R.id.expense2, "field 'expense2'");
    target.expense2 = finder.castView(view, R.id.expense2, "field 'expense2'");
    view = finder.findRequiredView(source, R.id.expense3, "field 'expense3'");
    target.expense3 = finder.castView(view, R.id.expense3, "field 'expense3'");
    view = finder.findRequiredView(source, R.id.tiltContainerBellow, "field 'tiltContainerBellow'");
    target.tiltContainerBellow = finder.castView(view, R.id.tiltContainerBellow, "field 'tiltContainerBellow'");
    view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.textViewMessage, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.textViewWhichis, "field 'textViewWhichis'");
    target.textViewWhichis = finder.castView(view, R.id.textViewWhichis, "field 'textViewWhichis'");
    view = finder.findRequiredView(source, R.id.textViewToCurrency, "field 'textViewToCurrency'");
    target.textViewToCurrency = finder.castView(view, R.id.textViewToCurrency, "field 'textViewToCurrency'");
    view = finder.findRequiredView(source, R.id.textViewAmountEdit, "field 'textViewAmountEdit'");
    target.textViewAmountEdit = finder.castView(view, R.id.textViewAmountEdit, "field 'textViewAmountEdit'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    // The button is both a field and a click target, which is why its lookup description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.buttonContinue, "field 'buttonContinue' and method 'onButtonContinue'");
    target.buttonContinue = finder.castView(view, R.id.buttonContinue, "field 'buttonContinue'");
    // DebouncingOnClickListener drops further clicks until its re-enable, posted to the main
    // thread, has run, so a fast double tap calls onButtonContinue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onButtonContinue();
      }
    });
  }

  @Override public void unbind(T target) {
    // The parent's fields are cleared first; afterwards the fragment holds none of the views bound
    // here, matching the unbind in onDestroyView.
    super.unbind(target);

    target.content = null;
    target.imageView1 = null;
    target.tiltContainer = null;
    target.textViewHeader = null;
    target.textViewNumbers = null;
    target.textViewHeaderLight = null;
    target.expense1 = null;
    target.expense2 = null;
    target.expense3 = null;
    target.tiltContainerBellow = null;
    target.textViewMessage = null;
    target.textViewWhichis = null;
    target.textViewToCurrency = null;
    target.textViewAmountEdit = null;
    target.imageView = null;
    target.buttonContinue = null;
  }
}

/*
 * Binds FragmentSwapSummary's view fields to views in its inflated layout and releases them again,
 * after the base fragment's binder has done the same for the inherited fields. bind looks up each
 * required view by id, casts it to the field's declared type and assigns it. It then attaches the
 * fragment's create-swap click method to the create-swap button. unbind calls the parent and then
 * nulls each field it set.
 */
package com.calmerio.android.ui.swap.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class FragmentSwapSummary$$ViewBinder<T extends com.calmerio.android.ui.swap.fragments.FragmentSwapSummary> extends com.calmerio.android.ui.swap.fragments.FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base class's bound fields are already in place before
    // the summary's own views are looked up.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws with the given description when the id is absent from source, so a
    // layout missing any of these ids fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.textViewFrom, "field 'textViewFrom'");
    // castView casts the found view to the field's declared type, for example TextViewSemiBold for
    // textViewFrom.
    target.textViewFrom = finder.castView(view, R.id.textViewFrom, "field 'textViewFrom'");
    view = finder.findRequiredView(source, R.id.textViewTo, "field 'textViewTo'");
    target.textViewTo = finder.castView(view, R.id.textViewTo, "field 'textViewTo'");
    view = finder.findRequiredView(source, R.id.imageViewRate, "field 'imageViewRate'");
    target.imageViewRate = finder.castView(view, R.id.imageViewRate, "field 'imageViewRate'");
    view = finder.findRequiredView(source, R.id.textViewCurrentRate, "field 'textViewCurrentRate'");
    target.textViewCurrentRate = finder.castView(view, R.id.textViewCurrentRate, "field 'textViewCurrentRate'");
    view = finder.findRequiredView(source, R.id.textViewRate, "field 'textViewRate'");
    target.textViewRate = finder.castView(view, R.id.textViewRate, "field 'textViewRate'");
    view = finder.findRequiredView(source, R.id.imageViewFee, "field 'imageViewFee'");
    target.imageViewFee = finder.castView(view, R.id.imageViewFee, "field 'imageViewFee'");
    view = finder.findRequiredView(source, R.id.textViewFeeInc, "field 'textViewFeeInc'");
    target.textViewFeeInc = finder.castView(view, R.id.textViewFeeInc, "field 'textViewFeeInc'");
    view = finder.findRequiredView(source, R.id.textViewFee, "field 'textViewFee'");
    target.textViewFee = finder.castView(view, R.id.textViewFee, "field 'textViewFee'");
    view = finder.findRequiredView(source, R.id.textViewPreSwapBalance, "field 'textViewPreSwapBalance'");
    target.textViewPreSwapBalance = finder.castView(view, R.id.textViewPreSwapBalance, "field 'textViewPreSwapBalance'");
    view = finder.findRequiredView(source, R.id.balanceContainer, "field 'balanceContainer'");
    target.balanceContainer = finder.castView(view, R.id.balanceContainer, "field 'balanceContainer'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.textViewBalance, "field 'textViewBalance'");
    target.textViewBalance = finder.castView(view, R.id.textViewBalance, "field 'textViewBalance'");
    // The button gets no field, only a listener, which is why unbind has nothing to null for it.
    view = finder.findRequiredView(source, R.id.buttonCreateSwap, "method 'createSwapButtonClick'");
    // ButterKnife's debouncing listener drops a second tap that arrives before the first has been
    // handled, so a double tap does not call createSwapButtonClick twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.createSwapButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy; the
    // button's listener stays on the view itself.
    target.textViewFrom = null;
    target.textViewTo = null;
    target.imageViewRate = null;
    target.textViewCurrentRate = null;
    target.textViewRate = null;
    target.imageViewFee = null;
    target.textViewFeeInc = null;
    target.textViewFee = null;
    target.textViewPreSwapBalance = null;
    target.balanceContainer = null;
    target.imageView = null;
    target.textView = null;
    target.textViewBalance = null;
  }
}

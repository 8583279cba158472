/*
 * Binds CreateSwapFragmentV1's view fields and click handlers onto a view hierarchy, and clears
 * them again. bind looks up each id with findRequiredView and casts it to the field's type. For
 * the two currency pickers and the swap button it also installs a DebouncingOnClickListener that
 * calls the fragment's handler. unbind nulls the same ten fields after the base class has cleared
 * its own, so the fragment keeps no view references once its layout is gone.
 */
package com.calmerio.android.ui.swap.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.ButtonbarLinearLayout;
import com.calmerio.android.ui.views.CurrencySelectionViewV1;
import com.calmerio.android.ui.views.ErrorView;

/**
 * The binder ButterKnife generates for CreateSwapFragmentV1's @Bind fields and @OnClick methods;
 * the first commit lacks it, so without it only the loading views of the base class were bound.
 */
public class CreateSwapFragmentV1$$ViewBinder<T extends CreateSwapFragmentV1> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so FragmentLoadingBase's views are bound before these fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is missing from the layout. This description names the
    // field and the method, so the error points at what failed to bind.
    view = finder.findRequiredView(source, R.id.createSwapFromSpinner, "field 'createSwapFromSpinner' and method 'onCreateSwapFromSpinner'");
    target.createSwapFromSpinner = finder.<CurrencySelectionViewV1>castView(view, R.id.createSwapFromSpinner, "field 'createSwapFromSpinner'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateSwapFromSpinner();
      }
    });
    view = finder.findRequiredView(source, R.id.errorView, "field 'errorView'");
    target.errorView = finder.<ErrorView>castView(view, R.id.errorView, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.createSwapFromAmount, "field 'createSwapFromAmount'");
    target.createSwapFromAmount = finder.<EditText>castView(view, R.id.createSwapFromAmount, "field 'createSwapFromAmount'");
    view = finder.findRequiredView(source, R.id.createSwapToSpinner, "field 'createSwapToSpinner' and method 'onCreateSwapToSpinner'");
    target.createSwapToSpinner = finder.<CurrencySelectionViewV1>castView(view, R.id.createSwapToSpinner, "field 'createSwapToSpinner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateSwapToSpinner();
      }
    });
    view = finder.findRequiredView(source, R.id.createSwapToAmount, "field 'createSwapToAmount'");
    target.createSwapToAmount = finder.<TextView>castView(view, R.id.createSwapToAmount, "field 'createSwapToAmount'");
    view = finder.findRequiredView(source, R.id.createSwapButton, "field 'createSwapButton' and method 'createSwapButtonClick'");
    target.createSwapButton = finder.<BottomButton>castView(view, R.id.createSwapButton, "field 'createSwapButton'");
    // The same debounce keeps a double tap from calling createSwapButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.createSwapButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.createSwapScroll, "field 'createSwapScroll'");
    target.createSwapScroll = finder.<ScrollView>castView(view, R.id.createSwapScroll, "field 'createSwapScroll'");
    view = finder.findRequiredView(source, R.id.textViewMinLbl, "field 'textViewMinLbl'");
    target.textViewMinLbl = finder.<TextView>castView(view, R.id.textViewMinLbl, "field 'textViewMinLbl'");
    view = finder.findRequiredView(source, R.id.textViewRateAfterFee, "field 'textViewRateAfterFee'");
    target.textViewRateAfterFee = finder.<TextView>castView(view, R.id.textViewRateAfterFee, "field 'textViewRateAfterFee'");
    // The id swapTypeSegmentGrp is bound to a field with a different name, buttonbarLinearLayout.
    // Renaming either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.swapTypeSegmentGrp, "field 'buttonbarLinearLayout'");
    target.buttonbarLinearLayout = finder.<ButtonbarLinearLayout>castView(view, R.id.swapTypeSegmentGrp, "field 'buttonbarLinearLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // From here on, any use of these fields by the fragment sees null, so code running after the
    // view is destroyed must not touch them.
    target.createSwapFromSpinner = null;
    target.errorView = null;
    target.createSwapFromAmount = null;
    target.createSwapToSpinner = null;
    target.createSwapToAmount = null;
    target.createSwapButton = null;
    target.createSwapScroll = null;
    target.textViewMinLbl = null;
    target.textViewRateAfterFee = null;
    target.buttonbarLinearLayout = null;
  }
}

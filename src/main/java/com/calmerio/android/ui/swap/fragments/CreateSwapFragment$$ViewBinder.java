/*
 * Looks up each view of the swap screen layout inside the given source, casts it to the type of
 * the matching fragment field and stores it there, after the parent binder has bound its own
 * views. Three of the views also get click listeners that call back into the fragment. unbind
 * clears the same fourteen fields so the fragment stops holding views once its view is gone. bind
 * must run before any of these fields are read, and unbind only after the fragment is done with
 * them.
 */
package com.calmerio.android.ui.swap.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.ButtonbarLinearLayout;
import com.calmerio.android.ui.views.CurrencySelectionView;
import com.calmerio.android.ui.views.CurrencySelectionViewWhite;
import com.calmerio.android.ui.views.ErrorView;
import com.calmerio.android.ui.views.PageDotsIndicatorRound;
import com.calmerio.android.ui.views.PagerTitleStripSemiBold;

public class CreateSwapFragment$$ViewBinder<T extends CreateSwapFragment> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base fragment's own fields are set before the
    // swap-specific ones are added.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from the
    // layout, so a removed or renamed id shows up on first bind rather than as a later null.
    view = finder.findRequiredView(source, R.id.swapTypeSegmentGrp, "field 'buttonbarLinearLayout'");
    // castView checks the found view against the field type, so a layout element of another class
    // makes binding fail here instead of at first use.
    target.buttonbarLinearLayout = finder.<ButtonbarLinearLayout>castView(view, R.id.swapTypeSegmentGrp, "field 'buttonbarLinearLayout'");
    view = finder.findRequiredView(source, R.id.createSwapFromSpinner, "field 'createSwapFromSpinner' and method 'onCreateSwapFromSpinner'");
    target.createSwapFromSpinner = finder.<CurrencySelectionView>castView(view, R.id.createSwapFromSpinner, "field 'createSwapFromSpinner'");
    // The debouncing listener drops repeat clicks that arrive before the current click has been
    // processed, so a double tap opens the currency picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateSwapFromSpinner();
      }
    });
    view = finder.findRequiredView(source, R.id.createSwapToSpinner, "field 'createSwapToSpinner' and method 'onCreateSwapToSpinner'");
    target.createSwapToSpinner = finder.<CurrencySelectionViewWhite>castView(view, R.id.createSwapToSpinner, "field 'createSwapToSpinner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateSwapToSpinner();
      }
    });
    view = finder.findRequiredView(source, R.id.createSwapFromAmount, "field 'createSwapFromAmount'");
    target.createSwapFromAmount = finder.<EditText>castView(view, R.id.createSwapFromAmount, "field 'createSwapFromAmount'");
    view = finder.findRequiredView(source, R.id.createSwapToAmount, "field 'createSwapToAmount'");
    target.createSwapToAmount = finder.<TextView>castView(view, R.id.createSwapToAmount, "field 'createSwapToAmount'");
    // The submit button follows the same pattern: the field is bound and each debounced click runs
    // createSwapButtonClick, with its validation and navigation, once.
    view = finder.findRequiredView(source, R.id.createSwapButton, "field 'createSwapButton' and method 'createSwapButtonClick'");
    target.createSwapButton = finder.<AppCompatButtonStandard>castView(view, R.id.createSwapButton, "field 'createSwapButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.createSwapButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.errorView, "field 'errorView'");
    target.errorView = finder.<ErrorView>castView(view, R.id.errorView, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.createSwapScroll, "field 'createSwapScroll'");
    target.createSwapScroll = finder.<ScrollView>castView(view, R.id.createSwapScroll, "field 'createSwapScroll'");
    view = finder.findRequiredView(source, R.id.textViewRateAfterFee, "field 'textViewRateAfterFee'");
    target.textViewRateAfterFee = finder.<TextView>castView(view, R.id.textViewRateAfterFee, "field 'textViewRateAfterFee'");
    view = finder.findRequiredView(source, R.id.textViewMinLbl, "field 'textViewMinLbl'");
    target.textViewMinLbl = finder.<TextView>castView(view, R.id.textViewMinLbl, "field 'textViewMinLbl'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.<ViewPager>castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.pagerTabStrip, "field 'pagerTabStrip'");
    target.pagerTabStrip = finder.<PagerTitleStripSemiBold>castView(view, R.id.pagerTabStrip, "field 'pagerTabStrip'");
    view = finder.findRequiredView(source, R.id.dotIndicator, "field 'mPageDotsIndicator'");
    target.mPageDotsIndicator = finder.<PageDotsIndicatorRound>castView(view, R.id.dotIndicator, "field 'mPageDotsIndicator'");
    view = finder.findRequiredView(source, R.id.txtSwapDescription, "field 'txtSwapDescription'");
    target.txtSwapDescription = finder.<TextView>castView(view, R.id.txtSwapDescription, "field 'txtSwapDescription'");
  }

  @Override public void unbind(T target) {
    // Parent fields are cleared first. After this the fragment's view fields stay null until the
    // next bind, so later callbacks must not read them.
    super.unbind(target);

    target.buttonbarLinearLayout = null;
    target.createSwapFromSpinner = null;
    target.createSwapToSpinner = null;
    target.createSwapFromAmount = null;
    target.createSwapToAmount = null;
    target.createSwapButton = null;
    target.errorView = null;
    target.createSwapScroll = null;
    target.textViewRateAfterFee = null;
    target.textViewMinLbl = null;
    target.mViewPager = null;
    target.pagerTabStrip = null;
    target.mPageDotsIndicator = null;
    target.txtSwapDescription = null;
  }
}

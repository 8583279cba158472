/*
 * Connects the views of the smart swap screen to the fragment's fields and routes their taps to
 * its handler methods. bind first lets the parent binder bind its own views. It then looks up each
 * view by id through the Finder, casts it to the field's type and, for tappable views, installs a
 * listener that calls the matching fragment method. unbind reverses this by clearing every field
 * bound here after the parent has cleared its own, so bind must have run before the fragment
 * touches these fields.
 */
package com.calmerio.android.ui.swap.fragments;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;

/**
 * The type parameter ties the binder to CreateSmartSwapFragment and its subclasses. Extending the
 * parent binder makes the fields the fragment inherits get bound through the same bind call.
 */
public class CreateSmartSwapFragment$$ViewBinder<T extends com.calmerio.android.ui.swap.fragments.CreateSmartSwapFragment> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent runs first, so inherited fields are set before this fragment's own fields and
    // click handlers.
    super.bind(finder, target, source);

    // This one local is reused for every view that needs both a field and a click listener; views
    // with only a field are cast inline instead.
    View view;
    // findRequiredView does not return null for a missing id; it fails and reports the description
    // string. That string names both the field and the handler so the failure points at what
    // depends on the view.
    view = finder.findRequiredView(source, R.id.textViewFrom, "field 'textViewFrom' and method 'onEditFromCurrency'");
    target.textViewFrom = (TextViewLight) finder.castView(view, R.id.textViewFrom, "field 'textViewFrom'");
    // ButterKnife's DebouncingOnClickListener drops further clicks that arrive before it re-arms,
    // so a quick double tap calls the fragment handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditFromCurrency();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewTo, "field 'textViewTo' and method 'onEditToCurrency'");
    target.textViewTo = (TextViewLight) finder.castView(view, R.id.textViewTo, "field 'textViewTo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditToCurrency();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewDate, "field 'textViewDate' and method 'onEditDate'");
    target.textViewDate = (TextViewLight) finder.castView(view, R.id.textViewDate, "field 'textViewDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditDate();
      }
    });
    // The toggle gets no listener here; the fragment attaches its own checked-change listener
    // depending on the screen mode.
    target.autoSwapToggle = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.autoSwapToggle, "field 'autoSwapToggle'"), R.id.autoSwapToggle, "field 'autoSwapToggle'");
    view = finder.findRequiredView(source, R.id.buttonStartSmartSwap, "field 'buttonStartSmartSwap' and method 'onClickSmartSwap'");
    target.buttonStartSmartSwap = (AppCompatButtonStandard) finder.castView(view, R.id.buttonStartSmartSwap, "field 'buttonStartSmartSwap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSmartSwap();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonCancelSmartSwap, "field 'buttonCancelSmartSwap' and method 'cancelSmartSwap'");
    target.buttonCancelSmartSwap = (AppCompatButtonStandard) finder.castView(view, R.id.buttonCancelSmartSwap, "field 'buttonCancelSmartSwap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelSmartSwap();
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewQuestionMark, "field 'imageViewQuestionMark' and method 'onClickHelp'");
    target.imageViewQuestionMark = (ImageView) finder.castView(view, R.id.imageViewQuestionMark, "field 'imageViewQuestionMark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHelp();
      }
    });
    // The layouts and text views from here on are only displayed or shown and hidden by the
    // fragment, so they get a field but no click handler.
    target.emptyRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.emptyRelativeLayout, "field 'emptyRelativeLayout'"), R.id.emptyRelativeLayout, "field 'emptyRelativeLayout'");
    target.textDescription = (TextViewSemiBold) finder.castView((View) finder.findRequiredView(source, R.id.textDescription, "field 'textDescription'"), R.id.textDescription, "field 'textDescription'");
    target.defaultRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.defaultRelativeLayout, "field 'defaultRelativeLayout'"), R.id.defaultRelativeLayout, "field 'defaultRelativeLayout'");
    target.textPresentAmount = (TextViewSemiBold) finder.castView((View) finder.findRequiredView(source, R.id.textPresentAmount, "field 'textPresentAmount'"), R.id.textPresentAmount, "field 'textPresentAmount'");
    target.textPresentRateAfterFee = (TextViewLight) finder.castView((View) finder.findRequiredView(source, R.id.textPresentRateAfterFee, "field 'textPresentRateAfterFee'"), R.id.textPresentRateAfterFee, "field 'textPresentRateAfterFee'");
    target.textTargetAmount = (TextViewSemiBold) finder.castView((View) finder.findRequiredView(source, R.id.textTargetAmount, "field 'textTargetAmount'"), R.id.textTargetAmount, "field 'textTargetAmount'");
    target.textTargetRateAfterFee = (TextViewLight) finder.castView((View) finder.findRequiredView(source, R.id.textTargetRateAfterFee, "field 'textTargetRateAfterFee'"), R.id.textTargetRateAfterFee, "field 'textTargetRateAfterFee'");
    target.textTargetDifference = (TextViewSemiBold) finder.castView((View) finder.findRequiredView(source, R.id.textTargetDifference, "field 'textTargetDifference'"), R.id.textTargetDifference, "field 'textTargetDifference'");
    view = finder.findRequiredView(source, R.id.textViewNeedHelpSmartSwap, "field 'textViewNeedHelpSmartSwap' and method 'onNeedHelpSmartSwap'");
    target.textViewNeedHelpSmartSwap = (TextViewLight) finder.castView(view, R.id.textViewNeedHelpSmartSwap, "field 'textViewNeedHelpSmartSwap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNeedHelpSmartSwap();
      }
    });
    target.scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
    target.relativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'"), R.id.relativeLayout, "field 'relativeLayout'");
  }

  /**
   * unbind must run when the fragment's view is destroyed; the fragment does this through
   * ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // Setting each field to null stops the fragment from holding views of a destroyed layout. Any
    // later use of these fields before the next bind fails with a NullPointerException.
    target.textViewFrom = null;
    target.textViewTo = null;
    target.textViewDate = null;
    target.autoSwapToggle = null;
    target.buttonStartSmartSwap = null;
    target.buttonCancelSmartSwap = null;
    target.imageViewQuestionMark = null;
    target.emptyRelativeLayout = null;
    target.textDescription = null;
    target.defaultRelativeLayout = null;
    target.textPresentAmount = null;
    target.textPresentRateAfterFee = null;
    target.textTargetAmount = null;
    target.textTargetRateAfterFee = null;
    target.textTargetDifference = null;
    target.textViewNeedHelpSmartSwap = null;
    target.scrollView = null;
    target.relativeLayout = null;
  }
}

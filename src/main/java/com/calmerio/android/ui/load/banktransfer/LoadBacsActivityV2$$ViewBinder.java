/*
 * Binds the bank-transfer activity's layout views to fields on the target activity and hooks up
 * its two button click handlers. bind finds each view by resource id inside source, casts it to
 * the field's type and stores it on target. unbind sets the same twelve fields back to null so the
 * target stops holding references to those views. bind therefore has to run after the layout
 * exists, and unbind after the views are no longer used.
 */
package com.calmerio.android.ui.load.banktransfer;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.carousel.Carousel;
import com.calmerio.android.ui.views.ButtonSemiBold;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class LoadBacsActivityV2$$ViewBinder<T extends LoadBacsActivityV2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, using the quoted description, when the id is absent from source. A
    // layout missing any of these ids fails here at bind time instead of leaving a null field for
    // later.
    view = (View) finder.findRequiredView(source, R.id.bankTransferContainer, "field 'bankTransferContainer'");
    target.bankTransferContainer = (ViewGroup) finder.castView(view, R.id.bankTransferContainer, "field 'bankTransferContainer'");
    view = (View) finder.findRequiredView(source, R.id.bankTransferErrorContainer, "field 'bankTransferErrorContainer'");
    target.bankTransferErrorContainer = (ViewGroup) finder.castView(view, R.id.bankTransferErrorContainer, "field 'bankTransferErrorContainer'");
    view = (View) finder.findRequiredView(source, R.id.addFundsUnquieRef, "field 'addFundsUnquieRef'");
    target.addFundsUnquieRef = (TextViewSemiBold) finder.castView(view, R.id.addFundsUnquieRef, "field 'addFundsUnquieRef'");
    view = (View) finder.findRequiredView(source, R.id.bankTransferCarousel, "field 'carousel'");
    target.carousel = (Carousel) finder.castView(view, R.id.bankTransferCarousel, "field 'carousel'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loadingView, "field 'loadingView'");
    view = (View) finder.findRequiredView(source, R.id.bankTransferTime, "field 'bankTransferTime'");
    target.bankTransferTime = (TextView) finder.castView(view, R.id.bankTransferTime, "field 'bankTransferTime'");
    view = (View) finder.findRequiredView(source, R.id.labelHeader, "field 'labelHeader'");
    target.labelHeader = (TextView) finder.castView(view, R.id.labelHeader, "field 'labelHeader'");
    view = (View) finder.findRequiredView(source, R.id.addFundsUniqueRefBox, "field 'addFundsUniqueRefBox'");
    // This field is a plain View, so the found view is stored without going through castView.
    target.addFundsUniqueRefBox = view;
    view = (View) finder.findRequiredView(source, R.id.textViewDontForget, "field 'textViewDontForget'");
    target.textViewDontForget = (TextView) finder.castView(view, R.id.textViewDontForget, "field 'textViewDontForget'");
    // The description names both the field and the click method because this one view fills the
    // field and also receives the listener set just below.
    view = (View) finder.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'onButtonDone'");
    target.actionButton = (ButtonSemiBold) finder.castView(view, R.id.actionButton, "field 'actionButton'");
    // A DebouncingOnClickListener ignores clicks that arrive before the previous click has
    // finished being handled, so a quick double tap calls onButtonDone only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonDone();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bankTransferShareBtn, "field 'shareButton' and method 'onShareButton'");
    target.shareButton = (ImageView) finder.castView(view, R.id.bankTransferShareBtn, "field 'shareButton'");
    // The share button gets the same debouncing, which keeps onShareButton from firing twice on a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareButton();
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.bankTransferContainer = null;
    target.bankTransferErrorContainer = null;
    target.addFundsUnquieRef = null;
    target.carousel = null;
    target.toolbar = null;
    target.loadingView = null;
    target.bankTransferTime = null;
    target.labelHeader = null;
    target.addFundsUniqueRefBox = null;
    target.textViewDontForget = null;
    target.actionButton = null;
    target.shareButton = null;
  }
}

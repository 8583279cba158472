/*
 * Looks up each view that the promo-code screen needs by resource id, casts it and stores it in
 * the target activity's fields. It also wires the action button's clicks to onApplyPromoCode.
 * unbind clears the same five fields, so the activity no longer holds the views.
 */
package com.calmerio.android.ui.home;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;

public class PromoCodeActivity$$ViewBinder<T extends PromoCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with a message built from the quoted description, when the id is
    // absent, so a layout missing any of these ids stops binding.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textViewPromoCode, "field 'textViewPromoCode'");
    target.textViewPromoCode = finder.castView(view, R.id.textViewPromoCode, "field 'textViewPromoCode'");
    view = finder.findRequiredView(source, R.id.action_button, "field 'actionButton' and method 'onApplyPromoCode'");
    target.actionButton = finder.castView(view, R.id.action_button, "field 'actionButton'");
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap does
    // not start two apply requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyPromoCode();
      }
    });
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingView'");
    // loadingView is declared as a plain View, so it needs no cast.
    target.loadingView = view;
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.imageView = null;
    target.textViewPromoCode = null;
    target.actionButton = null;
    target.loadingView = null;
  }
}

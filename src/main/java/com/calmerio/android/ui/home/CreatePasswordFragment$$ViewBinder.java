/*
 * Connects CreatePasswordFragment's annotated fields to views in its inflated layout, then
 * detaches them again. bind looks up each view by id through the ButterKnife finder, casts it to
 * the field's type and assigns it, and routes the action button's clicks to onActionButton. unbind
 * clears the same seven fields so the fragment no longer holds a destroyed view hierarchy. bind
 * has to run after the layout exists and before any of these fields is read.
 */
package com.calmerio.android.ui.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.EditTextLight;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class CreatePasswordFragment$$ViewBinder<T extends CreatePasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, instead of leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.textViewHeader, "field 'textViewHeader'");
    target.textViewHeader = finder.castView(view, R.id.textViewHeader, "field 'textViewHeader'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textView1, "field 'textView1'");
    target.textView1 = finder.castView(view, R.id.textView1, "field 'textView1'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    // The password input is found under the promo-code id, so the layout must give that id to the
    // password field.
    view = finder.findRequiredView(source, R.id.textViewPromoCode, "field 'textViewPassword'");
    target.textViewPassword = finder.castView(view, R.id.textViewPromoCode, "field 'textViewPassword'");
    view = finder.findRequiredView(source, R.id.action_button, "field 'actionButton' and method 'onActionButton'");
    target.actionButton = finder.castView(view, R.id.action_button, "field 'actionButton'");
    // The debouncing listener drops a click that comes too soon after the previous one, so a
    // double tap calls onActionButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onActionButton();
      }
    });
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingView'");
    target.loadingView = view;
  }

  /**
   * The click listener set in bind stays on the button view; only the field references are
   * cleared.
   */
  @Override public void unbind(T target) {
    target.textViewHeader = null;
    target.imageView = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textViewPassword = null;
    target.actionButton = null;
    target.loadingView = null;
  }
}

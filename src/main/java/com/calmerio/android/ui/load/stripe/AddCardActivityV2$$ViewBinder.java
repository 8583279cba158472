/*
 * Wires the add-card screen's views and its confirm click into AddCardActivityV2 in the form of a
 * ButterKnife view binder. bind looks up each view by id in the source, casts it to the field's
 * type and stores it on the target. unbind clears the same nine fields, so the target drops its
 * view references.
 */
package com.calmerio.android.ui.load.stripe;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.EditTextValidator;
import com.calmerio.android.ui.views.SecureKeyboardView;

public class AddCardActivityV2$$ViewBinder<T extends AddCardActivityV2> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids makes binding
   * fail with the quoted field description instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewNameOnCard, "field 'textViewNameOnCard'");
    target.textViewNameOnCard = finder.castView(view, R.id.textViewNameOnCard, "field 'textViewNameOnCard'");
    view = finder.findRequiredView(source, R.id.textViewNumberOnCard, "field 'textViewNumberOnCard'");
    target.textViewNumberOnCard = finder.castView(view, R.id.textViewNumberOnCard, "field 'textViewNumberOnCard'");
    view = finder.findRequiredView(source, R.id.textViewExpiryValue, "field 'textViewExpiryValue'");
    target.textViewExpiryValue = finder.castView(view, R.id.textViewExpiryValue, "field 'textViewExpiryValue'");
    view = finder.findRequiredView(source, R.id.textViewCVV, "field 'textViewCVV'");
    target.textViewCVV = finder.castView(view, R.id.textViewCVV, "field 'textViewCVV'");
    // The layout id switch1 is stored in the field switchSaveCard, and the quoted description
    // names the field, not the id.
    view = finder.findRequiredView(source, R.id.switch1, "field 'switchSaveCard'");
    target.switchSaveCard = finder.castView(view, R.id.switch1, "field 'switchSaveCard'");
    view = finder.findRequiredView(source, R.id.confirmAddCardBtn, "field 'confirmButon' and method 'onActionButton'");
    target.confirmButon = finder.castView(view, R.id.confirmAddCardBtn, "field 'confirmButon'");
    // The debouncing listener filters out rapid repeat clicks and then calls onActionButton, which
    // starts card tokenization.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionButton();
      }
    });
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'mLoading'");
    // The loading container is kept as a plain View, so it needs no cast.
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.keyboardview1, "field 'mKeyboardView'");
    target.mKeyboardView = finder.castView(view, R.id.keyboardview1, "field 'mKeyboardView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Nulls exactly the nine fields that bind set, so no bound view stays reachable from the
   * activity after unbinding.
   */
  @Override public void unbind(T target) {
    target.textViewNameOnCard = null;
    target.textViewNumberOnCard = null;
    target.textViewExpiryValue = null;
    target.textViewCVV = null;
    target.switchSaveCard = null;
    target.confirmButon = null;
    target.mLoading = null;
    target.mKeyboardView = null;
    target.mToolbar = null;
  }
}

/*
 * Attaches AddressConfirmFragment's three view fields and two click handlers to its layout through
 * ButterKnife: bind finds each id and stores or wires it, and unbind clears the fields.
 */
package com.calmerio.android.ui.signup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class AddressConfirmFragment$$ViewBinder<T extends AddressConfirmFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewAddress, "field 'textViewAddress'");
    target.textViewAddress = finder.castView(view, R.id.textViewAddress, "field 'textViewAddress'");
    // The loadingContainer id is stored in the field named loadingView, kept as a plain View with
    // no cast.
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingText = finder.castView(view, R.id.loadingText, "field 'loadingText'");
    // These two views get only click handlers and no fields, so unbind leaves them alone.
    view = finder.findRequiredView(source, R.id.layoutSelectedAddress, "method 'onClickLayoutSelectedAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutSelectedAddress();
      }
    });
    // Debounced, so a quick double tap does not send the address twice.
    view = finder.findRequiredView(source, R.id.signupSaveManualAddressButton, "method 'confirmAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmAddress();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.textViewAddress = null;
    target.loadingView = null;
    target.loadingText = null;
  }
}

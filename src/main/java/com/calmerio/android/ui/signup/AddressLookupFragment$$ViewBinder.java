/*
 * Binds the address lookup fragment's house number field, postcode field and floating action
 * button to views in the inflated layout. It also wires the button's click to the fragment's
 * addressLookup. bind fills the fields from the given source, and unbind sets them back to null so
 * the fragment holds no views once its view is gone.
 */
package com.calmerio.android.ui.signup;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class AddressLookupFragment$$ViewBinder<T extends AddressLookupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.signupAddressNumberET, "field 'houseNoET'");
    target.houseNoET = finder.<EditText>castView(view, R.id.signupAddressNumberET, "field 'houseNoET'");
    view = finder.findRequiredView(source, R.id.signupAddressPostcodeET, "field 'postcodeET'");
    target.postcodeET = finder.<EditText>castView(view, R.id.signupAddressPostcodeET, "field 'postcodeET'");
    // The button's view is looked up once and serves both the field and the click listener, so a
    // missing view fails with a message naming both.
    view = finder.findRequiredView(source, R.id.floatingActionButton, "field 'lookupButton' and method 'addressLookup'");
    target.lookupButton = finder.<FloatingActionButton>castView(view, R.id.floatingActionButton, "field 'lookupButton'");
    // The debouncing listener drops a second click that arrives while the first is still being
    // handled, so a fast double tap does not start two lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addressLookup();
      }
    });
  }

  @Override public void unbind(T target) {
    target.houseNoET = null;
    target.postcodeET = null;
    target.lookupButton = null;
  }
}

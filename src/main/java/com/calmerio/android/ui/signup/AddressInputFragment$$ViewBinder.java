/*
 * Attaches AddressInputFragment's form fields, containers and save handler to its layout through
 * ButterKnife. bind looks up each id, casts it to the field type and stores it, and wires the save
 * button's click to saveManaulAddress. unbind sets every field it stored back to null.
 */
package com.calmerio.android.ui.signup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class AddressInputFragment$$ViewBinder<T extends AddressInputFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws with the quoted field name when its id is absent, so the layout
    // must contain all of these ids except the county one.
    view = finder.findRequiredView(source, R.id.textViewHeaderError, "field 'textViewHeaderError'");
    target.textViewHeaderError = finder.castView(view, R.id.textViewHeaderError, "field 'textViewHeaderError'");
    view = finder.findRequiredView(source, R.id.signupAddress1ET, "field 'address1ET'");
    target.address1ET = finder.castView(view, R.id.signupAddress1ET, "field 'address1ET'");
    view = finder.findRequiredView(source, R.id.signupAddress2ET, "field 'address2ET'");
    target.address2ET = finder.castView(view, R.id.signupAddress2ET, "field 'address2ET'");
    view = finder.findRequiredView(source, R.id.signupAddressTownET, "field 'townET'");
    target.townET = finder.castView(view, R.id.signupAddressTownET, "field 'townET'");
    // The county field is optional: findOptionalView returns null when the layout lacks the id, so
    // county3ET can be null and the fragment checks for that before reading it.
    view = finder.findOptionalView(source, R.id.signupAddresssCountyET, null);
    target.county3ET = finder.castView(view, R.id.signupAddresssCountyET, "field 'county3ET'");
    view = finder.findRequiredView(source, R.id.manualPostcode3ET, "field 'manualPostcode3ET'");
    target.manualPostcode3ET = finder.castView(view, R.id.manualPostcode3ET, "field 'manualPostcode3ET'");
    view = finder.findRequiredView(source, R.id.signupAddress3ET, "field 'address3ET'");
    target.address3ET = finder.castView(view, R.id.signupAddress3ET, "field 'address3ET'");
    view = finder.findRequiredView(source, R.id.signupAddress3ETContainer, "field 'signupAddress3ETContainer'");
    // The container ids are stored as plain Views with no cast, matching their field types.
    target.signupAddress3ETContainer = view;
    view = finder.findRequiredView(source, R.id.manaulHouseNoName3ETContainer, "field 'manaulHouseNoName3ETContainer'");
    target.manaulHouseNoName3ETContainer = view;
    view = finder.findRequiredView(source, R.id.manaulHouseNoName3ET, "field 'manaulHouseNoName3ET'");
    target.manaulHouseNoName3ET = finder.castView(view, R.id.manaulHouseNoName3ET, "field 'manaulHouseNoName3ET'");
    view = finder.findRequiredView(source, R.id.signupAddressManualInputContainer, "field 'manualInputContainer'");
    target.manualInputContainer = view;
    // The save button has no field; its only binding is this debounced click, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.signupSaveManualAddressButton, "method 'saveManaulAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveManaulAddress();
      }
    });
  }

  /**
   * Only fields are reset; listeners stay on the old views.
   */
  @Override
  public void unbind(T target) {
    target.textViewHeaderError = null;
    target.address1ET = null;
    target.address2ET = null;
    target.townET = null;
    target.county3ET = null;
    target.manualPostcode3ET = null;
    target.address3ET = null;
    target.signupAddress3ETContainer = null;
    target.manaulHouseNoName3ETContainer = null;
    target.manaulHouseNoName3ET = null;
    target.manualInputContainer = null;
  }
}

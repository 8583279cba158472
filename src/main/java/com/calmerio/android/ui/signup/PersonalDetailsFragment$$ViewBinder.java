/*
 * Binds the personal-details signup layout's views into the fragment's fields and wires two click
 * handlers, then clears those fields again. bind looks up each id in source through the finder,
 * which fails with the quoted field description if a view is missing or has the wrong type, so
 * every id listed here must exist in the inflated layout. unbind is the counterpart, so the
 * fragment does not keep views from a layout that has been torn down.
 */
package com.calmerio.android.ui.signup;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.AlternateButton;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.LabelledSpinner;

public class PersonalDetailsFragment$$ViewBinder<T extends PersonalDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, and castView checks the type. The
    // description string only feeds those error messages.
    view = finder.findRequiredView(source, R.id.signupCountrySpinner, "field 'countrySpinner'");
    target.countrySpinner = (LabelledSpinner) finder.castView(view, R.id.signupCountrySpinner, "field 'countrySpinner'");
    view = finder.findRequiredView(source, R.id.alternateButtonGender, "field 'alternateButtonGender'");
    target.alternateButtonGender = (AlternateButton) finder.castView(view, R.id.alternateButtonGender, "field 'alternateButtonGender'");
    view = finder.findRequiredView(source, R.id.signupTitleSpinner, "field 'titleSpinner'");
    target.titleSpinner = (LabelledSpinner) finder.castView(view, R.id.signupTitleSpinner, "field 'titleSpinner'");
    view = finder.findRequiredView(source, R.id.signupFirstname, "field 'firstNameET'");
    target.firstNameET = (EditText) finder.castView(view, R.id.signupFirstname, "field 'firstNameET'");
    view = finder.findRequiredView(source, R.id.signupMiddlename, "field 'MiddleNameET'");
    target.MiddleNameET = (EditText) finder.castView(view, R.id.signupMiddlename, "field 'MiddleNameET'");
    view = finder.findRequiredView(source, R.id.signupLastname, "field 'lastNameET'");
    target.lastNameET = (EditText) finder.castView(view, R.id.signupLastname, "field 'lastNameET'");
    view = finder.findRequiredView(source, R.id.signupPhone, "field 'phoneET'");
    target.phoneET = (EditText) finder.castView(view, R.id.signupPhone, "field 'phoneET'");
    view = finder.findRequiredView(source, R.id.signupEmail, "field 'signupEmail'");
    target.signupEmail = (EditText) finder.castView(view, R.id.signupEmail, "field 'signupEmail'");
    // This one view both fills a field and receives a click handler, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.signupDobET, "field 'dobET' and method 'dobButtonClick'");
    target.dobET = (TextView) finder.castView(view, R.id.signupDobET, "field 'dobET'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap cannot open the date picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dobButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.signupPersonalDetailsNextButton, "field 'nextButton' and method 'onNextClick'");
    target.nextButton = (BottomButton) finder.castView(view, R.id.signupPersonalDetailsNextButton, "field 'nextButton'");
    // Same debouncing for the next button, so onNextClick is not run twice by one quick double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // loadingView is declared as a plain View, so no castView step is needed.
    view = finder.findRequiredView(source, R.id.loadingContainer, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingText = (TextView) finder.castView(view, R.id.loadingText, "field 'loadingText'");
  }

  /**
   * Sets every field that bind filled back to null. The fragment's initUI relies on this to skip
   * work once its views are gone.
   */
  @Override public void unbind(T target) {
    target.countrySpinner = null;
    target.alternateButtonGender = null;
    target.titleSpinner = null;
    target.firstNameET = null;
    target.MiddleNameET = null;
    target.lastNameET = null;
    target.phoneET = null;
    target.signupEmail = null;
    target.dobET = null;
    target.nextButton = null;
    target.loadingView = null;
    target.loadingText = null;
  }
}

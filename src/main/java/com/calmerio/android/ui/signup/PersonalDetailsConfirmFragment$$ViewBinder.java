/*
 * Connects the confirmation fragment's layout to its fields and tap handlers through ButterKnife.
 * bind looks up each id in source, casts the view into the matching field on target, and for the
 * tappable rows and the continue button attaches a DebouncingOnClickListener that calls the method
 * of the same name on target. unbind later nulls those fields so the fragment keeps no view
 * references once its view is gone.
 */
package com.calmerio.android.ui.signup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

public class PersonalDetailsConfirmFragment$$ViewBinder<T extends PersonalDetailsConfirmFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here with the
   * quoted description instead of leaving a null field to surface later. The single view variable
   * is reused for each id in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewValueCountry, "field 'textViewValueCountry' and method 'textViewValueCountry'");
    target.textViewValueCountry = finder.castView(view, R.id.textViewValueCountry, "field 'textViewValueCountry'");
    // Debouncing suppresses rapid repeat taps, so one quick double tap cannot start the same page
    // move twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewValueCountry();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewValueDOB, "field 'textViewValueDOB' and method 'textViewValueDOB'");
    target.textViewValueDOB = finder.castView(view, R.id.textViewValueDOB, "field 'textViewValueDOB'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewValueDOB();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewValueName, "field 'textViewValueName' and method 'textViewValueName'");
    target.textViewValueName = finder.castView(view, R.id.textViewValueName, "field 'textViewValueName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewValueName();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewValueGender, "field 'textViewValueGender' and method 'textViewValueGender'");
    target.textViewValueGender = finder.castView(view, R.id.textViewValueGender, "field 'textViewValueGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewValueGender();
      }
    });
    // The two checkboxes get no listener; their checked state is only read when continue is
    // pressed.
    view = finder.findRequiredView(source, R.id.checkBoxSubscribeToCalmeRioNews, "field 'checkBoxSubscribeToCalmeRioNews'");
    target.checkBoxSubscribeToCalmeRioNews = finder.castView(view, R.id.checkBoxSubscribeToCalmeRioNews, "field 'checkBoxSubscribeToCalmeRioNews'");
    view = finder.findRequiredView(source, R.id.checkBoxSubscribeToPartnerNews, "field 'checkBoxSubscribeToPartnerNews'");
    target.checkBoxSubscribeToPartnerNews = finder.castView(view, R.id.checkBoxSubscribeToPartnerNews, "field 'checkBoxSubscribeToPartnerNews'");
    view = finder.findRequiredView(source, R.id.textViewValueTelephone, "field 'textViewValueTelephone' and method 'textViewValueTelephone'");
    target.textViewValueTelephone = finder.castView(view, R.id.textViewValueTelephone, "field 'textViewValueTelephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewValueTelephone();
      }
    });
    view = finder.findRequiredView(source, R.id.textViewValueEmail, "field 'textViewValueEmail'");
    target.textViewValueEmail = finder.castView(view, R.id.textViewValueEmail, "field 'textViewValueEmail'");
    // This is the label beside the email value, bound only so its visibility can follow the
    // value's.
    view = finder.findRequiredView(source, R.id.textViewEmail, "field 'textViewEmail'");
    target.textViewEmail = finder.castView(view, R.id.textViewEmail, "field 'textViewEmail'");
    view = finder.findRequiredView(source, R.id.textViewValueNationality, "field 'textViewValueNationality' and method 'textViewValueNationality'");
    target.textViewValueNationality = finder.castView(view, R.id.textViewValueNationality, "field 'textViewValueNationality'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewValueNationality();
      }
    });
    // The continue button is never stored in a field, so it needs nothing in unbind; only its
    // listener holds target.
    view = finder.findRequiredView(source, R.id.buttonContinue, "method 'onButtonContinue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonContinue();
      }
    });
  }

  /**
   * Clears exactly the ten fields set in bind, so checks such as the null guards in refresh see
   * the fragment as unbound.
   */
  @Override public void unbind(T target) {
    target.textViewValueCountry = null;
    target.textViewValueDOB = null;
    target.textViewValueName = null;
    target.textViewValueGender = null;
    target.checkBoxSubscribeToCalmeRioNews = null;
    target.checkBoxSubscribeToPartnerNews = null;
    target.textViewValueTelephone = null;
    target.textViewValueEmail = null;
    target.textViewEmail = null;
    target.textViewValueNationality = null;
  }
}

/*
 * Connects MycardNumcheckActivity's phone text view and toolbar to the views with matching ids,
 * and sets both fields back to null on unbind.
 */
package com.calmerio.android.ui.mycard;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class MycardNumcheckActivity$$ViewBinder<T extends MycardNumcheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the bound
    // layout, so both views must exist there.
    view = finder.findRequiredView(source, R.id.textViewPhoneVerifValue, "field 'phoneVerifValue'");
    target.phoneVerifValue = finder.castView(view, R.id.textViewPhoneVerifValue, "field 'phoneVerifValue'");
    view = finder.findRequiredView(source, R.id.toolbarback, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbarback, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.phoneVerifValue = null;
    target.mToolbar = null;
  }
}

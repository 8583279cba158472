/*
 * Binds the three views of the account-setup wait layout into AccountSetupWaitFragment's fields,
 * after the base loading binder has bound its own, and clears those fields again on unbind.
 */
package com.calmerio.android.ui.interstitial.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.swap.fragments.FragmentLoadingBase$$ViewBinder;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class AccountSetupWaitFragment$$ViewBinder<T extends AccountSetupWaitFragment> extends FragmentLoadingBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the inherited fields are bound before this fragment's own
    // views.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing from the inflated layout, so the layout must
    // contain header, textViewMessage and imageViewSetup.
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.textViewMessage, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.imageViewSetup, "field 'imageViewSetup'");
    target.imageViewSetup = finder.castView(view, R.id.imageViewSetup, "field 'imageViewSetup'");
  }

  @Override public void unbind(T target) {
    // After unbind the fields are null, which is why the fragment checks imageViewSetup for null
    // before using it.
    super.unbind(target);

    target.header = null;
    target.textViewMessage = null;
    target.imageViewSetup = null;
  }
}

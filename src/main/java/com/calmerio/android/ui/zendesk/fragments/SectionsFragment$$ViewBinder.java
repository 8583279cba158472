/*
 * Binds a SectionsFragment's section container, contact text and contact card to their fields by
 * id through ButterKnife's Finder, and unbind nulls all three again.
 */
package com.calmerio.android.ui.zendesk.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmerio.android.R;

public class SectionsFragment$$ViewBinder<T extends com.calmerio.android.ui.zendesk.fragments.SectionsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutsectionbuilder, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.layoutsectionbuilder, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.textViewContactUs, "field 'mTextViewConcatUs'");
    target.mTextViewConcatUs = finder.castView(view, R.id.textViewContactUs, "field 'mTextViewConcatUs'");
    view = finder.findRequiredView(source, R.id.cardViewContactUs, "field 'mCardViewContactUs'");
    // The card field is a plain View, so it is assigned without a cast.
    target.mCardViewContactUs = view;
  }

  @Override
  public void unbind(T target) {
    target.mLinearLayout = null;
    target.mTextViewConcatUs = null;
    target.mCardViewContactUs = null;
  }
}

/*
 * Connects PhoneVerifyForm to its inflated layout: bind finds the PIN field, the action button,
 * the try_again_com label, the exlaim image and the widthcheck2 text by id and stores them in the
 * form's fields. unbind sets all five back to null, which is what the form's onError detects when
 * it finds phonePinEntryView null.
 */
package com.calmerio.android.ui.verification.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.EditTextLight;

public class PhoneVerifyForm$$ViewBinder<T extends PhoneVerifyForm> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.phonePinEntryView = finder.castView((View) finder.findRequiredView(source, R.id.phonePinEntryView, "field 'phonePinEntryView'"), R.id.phonePinEntryView, "field 'phonePinEntryView'");
    view = finder.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'onActionButton'");
    target.actionButton = finder.castView(view, R.id.actionButton, "field 'actionButton'");
    // Taps go through a debouncing listener, so a rapid second tap is dropped instead of calling
    // onActionButton again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onActionButton();
      }
    });
    target.tryAgainCom = finder.castView((View) finder.findRequiredView(source, R.id.try_again_com, "field 'tryAgainCom'"), R.id.try_again_com, "field 'tryAgainCom'");
    target.exlaim = finder.castView((View) finder.findRequiredView(source, R.id.exlaim, "field 'exlaim'"), R.id.exlaim, "field 'exlaim'");
    // The widthcheck2 view is stored in a field named widthchecker2; onError reads its width to
    // size the PIN field.
    target.widthchecker2 = finder.castView((View) finder.findRequiredView(source, R.id.widthcheck2, "field 'widthchecker2'"), R.id.widthcheck2, "field 'widthchecker2'");
  }

  @Override public void unbind(final T target) {
    target.phonePinEntryView = null;
    target.actionButton = null;
    target.tryAgainCom = null;
    target.exlaim = null;
    target.widthchecker2 = null;
  }
}

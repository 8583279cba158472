/*
 * Connects CardActivationEntryForm's annotated fields to the views of an inflated layout through
 * ButterKnife, and routes taps on the action button to onActionButton. bind must run before the
 * form touches any of these fields. unbind sets each field back to null, which is why the form
 * checks cardPinEntryView for null before using it once its view is gone.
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

public class CardActivationEntryForm$$ViewBinder<T extends CardActivationEntryForm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so all six views
    // looked up here must exist in the layout.
    view = finder.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'onActionButton'");
    target.actionButton = finder.castView(view, R.id.actionButton, "field 'actionButton'");
    // The debouncing listener drops a repeat tap that arrives before the previous one is handled,
    // so a double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButton();
      }
    });
    target.cardPinEntryView = finder.castView(finder.findRequiredView(source, R.id.cardPinEntryView, "field 'cardPinEntryView'"), R.id.cardPinEntryView, "field 'cardPinEntryView'");
    target.exclaimMark = finder.castView(finder.findRequiredView(source, R.id.exlaim2, "field 'exclaimMark'"), R.id.exlaim2, "field 'exclaimMark'");
    target.tryagain = finder.castView(finder.findRequiredView(source, R.id.try_again_com2, "field 'tryagain'"), R.id.try_again_com2, "field 'tryagain'");
    target.widthchecker = finder.castView(finder.findRequiredView(source, R.id.widthcheck, "field 'widthchecker'"), R.id.widthcheck, "field 'widthchecker'");
    target.card_entry_title = finder.castView(finder.findRequiredView(source, R.id.card_entry_title, "field 'card_entry_title'"), R.id.card_entry_title, "field 'card_entry_title'");
  }

  @Override
  public void unbind(T target) {
    target.actionButton = null;
    target.cardPinEntryView = null;
    target.exclaimMark = null;
    target.tryagain = null;
    target.widthchecker = null;
    target.card_entry_title = null;
  }
}

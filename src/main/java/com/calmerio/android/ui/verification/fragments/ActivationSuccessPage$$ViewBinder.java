/*
 * Binds nine ActivationSuccessPage fields to views found by id in the source and casts each one to
 * its field type. It also attaches a debounced click listener on the action button that calls
 * onActionButton. unbind sets every field back to null, so the fragment keeps no view references
 * once its view is destroyed.
 */
package com.calmerio.android.ui.verification.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class ActivationSuccessPage$$ViewBinder<T extends com.calmerio.android.ui.verification.fragments.ActivationSuccessPage> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewHeader, "field 'textViewHeader'");
    target.textViewHeader = finder.castView(view, R.id.textViewHeader, "field 'textViewHeader'");
    view = finder.findRequiredView(source, R.id.textGetHeader, "field 'textGetHeader'");
    target.textGetHeader = finder.castView(view, R.id.textGetHeader, "field 'textGetHeader'");
    // The description names both the field and the method, so if the actionButton view is missing,
    // the error raised by findRequiredView reports both bindings.
    view = finder.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'onActionButton'");
    target.actionButton = finder.castView(view, R.id.actionButton, "field 'actionButton'");
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been posted
    // back, so a quick double tap calls onActionButton only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onActionButton();
      }
    });
    view = finder.findRequiredView(source, R.id.cardholderName, "field 'cardholderName'");
    target.cardholderName = finder.castView(view, R.id.cardholderName, "field 'cardholderName'");
    view = finder.findRequiredView(source, R.id.tex1, "field 'tex1'");
    target.tex1 = finder.castView(view, R.id.tex1, "field 'tex1'");
    // Several ids differ from their field names: top_tick goes to tickt, cardDraw to cardd and
    // pinGet to ping.
    view = finder.findRequiredView(source, R.id.top_tick, "field 'tickt'");
    target.tickt = finder.castView(view, R.id.top_tick, "field 'tickt'");
    view = finder.findRequiredView(source, R.id.cardDraw, "field 'cardd'");
    target.cardd = finder.castView(view, R.id.cardDraw, "field 'cardd'");
    view = finder.findRequiredView(source, R.id.cardDrawShadow, "field 'cardDrawShadow'");
    target.cardDrawShadow = finder.castView(view, R.id.cardDrawShadow, "field 'cardDrawShadow'");
    view = finder.findRequiredView(source, R.id.pinGet, "field 'ping'");
    target.ping = finder.castView(view, R.id.pinGet, "field 'ping'");
  }

  @Override public void unbind(T target) {
    target.textViewHeader = null;
    target.textGetHeader = null;
    target.actionButton = null;
    target.cardholderName = null;
    target.tex1 = null;
    target.tickt = null;
    target.cardd = null;
    target.cardDrawShadow = null;
    target.ping = null;
  }
}

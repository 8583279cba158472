/*
 * Connects every PinActivity view field to its view by id. For the zero, backspace and forgot
 * buttons it also installs click listeners that call onZero, onBackspace and onButtonForgot on the
 * activity. Digits one to nine get no listener here; PinActivity.initButtons routes them to its
 * own onClick. bind must run before the activity touches any of these fields, and unbind sets all
 * sixteen of them back to null.
 */
package com.calmerio.android.ui.pin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.PinEntryView;
import com.calmerio.android.ui.views.TextViewLight;

public class PinActivity$$ViewBinder<T extends PinActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted description when the id is missing from the
    // layout. castView fails the same way when the view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.textViewInstruction, "field 'textViewInstruction'");
    target.textViewInstruction = finder.castView(view, R.id.textViewInstruction, "field 'textViewInstruction'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.tableLayout, "field 'tableLayout'");
    target.tableLayout = finder.castView(view, R.id.tableLayout, "field 'tableLayout'");
    view = finder.findRequiredView(source, R.id.button1, "field 'button1'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
    target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
    view = finder.findRequiredView(source, R.id.button3, "field 'button3'");
    target.button3 = finder.castView(view, R.id.button3, "field 'button3'");
    view = finder.findRequiredView(source, R.id.button4, "field 'button4'");
    target.button4 = finder.castView(view, R.id.button4, "field 'button4'");
    view = finder.findRequiredView(source, R.id.button5, "field 'button5'");
    target.button5 = finder.castView(view, R.id.button5, "field 'button5'");
    view = finder.findRequiredView(source, R.id.button6, "field 'button6'");
    target.button6 = finder.castView(view, R.id.button6, "field 'button6'");
    view = finder.findRequiredView(source, R.id.button7, "field 'button7'");
    target.button7 = finder.castView(view, R.id.button7, "field 'button7'");
    view = finder.findRequiredView(source, R.id.button8, "field 'button8'");
    target.button8 = finder.castView(view, R.id.button8, "field 'button8'");
    view = finder.findRequiredView(source, R.id.button9, "field 'button9'");
    target.button9 = finder.castView(view, R.id.button9, "field 'button9'");
    // The description names both a field and a method because this one view is stored and also
    // given a click handler.
    view = finder.findRequiredView(source, R.id.button0, "field 'button0' and method 'onZero'");
    target.button0 = finder.castView(view, R.id.button0, "field 'button0'");
    // The listener captures the target passed to bind, so a tap always reaches that activity
    // instance. This holds even after unbind has cleared its fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onZero();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonBack, "field 'buttonBack' and method 'onBackspace'");
    target.buttonBack = finder.castView(view, R.id.buttonBack, "field 'buttonBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackspace();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonForgot, "field 'buttonForgot' and method 'onButtonForgot'");
    target.buttonForgot = finder.castView(view, R.id.buttonForgot, "field 'buttonForgot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonForgot();
      }
    });
    // No cast is needed because the field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.buttonFingerPrint, "field 'buttonFingerPrint'");
    target.buttonFingerPrint = view;
  }

  /**
   * The listeners set in bind stay attached to the views; only the activity's references to the
   * views are cleared.
   */
  @Override public void unbind(T target) {
    target.textViewInstruction = null;
    target.editText = null;
    target.tableLayout = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.button4 = null;
    target.button5 = null;
    target.button6 = null;
    target.button7 = null;
    target.button8 = null;
    target.button9 = null;
    target.button0 = null;
    target.buttonBack = null;
    target.buttonForgot = null;
    target.buttonFingerPrint = null;
  }
}

/*
 * An on-screen numeric keypad that edits a registered EditText in place of the system keyboard.
 * onClick maps the digit, dot and backspace keys to characters, then inserts at the EditText's
 * selection start or deletes the character just before it. registerTextView does nothing unless
 * the static INAPP_KEYBOARD flag is true. When the flag is true, it stops the field from asking
 * for a soft keyboard and makes this view its click and focus listener. Gaining focus then hides
 * any soft input and fades the keypad in; losing focus collapses the keypad to zero height.
 */
package com.calmerio.android.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calmerio.android.R;

public class SecureKeyboardView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private static final char space = ' ';
    EditText mEditText;
    /**
     * Static, so one value applies to every instance; it starts false, so registration is skipped
     * unless other code sets it first.
     */
    static boolean INAPP_KEYBOARD = false;

    public SecureKeyboardView(Context context) {
        super(context);
        init();
    }

    public SecureKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SecureKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.keyboard, this);

        findViewById(R.id.numpad0).setOnClickListener(this);
        findViewById(R.id.numpad1).setOnClickListener(this);
        findViewById(R.id.numpad2).setOnClickListener(this);
        findViewById(R.id.numpad3).setOnClickListener(this);
        findViewById(R.id.numpad4).setOnClickListener(this);
        findViewById(R.id.numpad5).setOnClickListener(this);
        findViewById(R.id.numpad6).setOnClickListener(this);
        findViewById(R.id.numpad7).setOnClickListener(this);
        findViewById(R.id.numpad8).setOnClickListener(this);
        findViewById(R.id.numpad9).setOnClickListener(this);
        findViewById(R.id.numpadBackspace).setOnClickListener(this);
        findViewById(R.id.numpadDot).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // '\0' marks a view that is not a key, such as the registered EditText, whose clicks also
        // arrive here; such clicks lead to no edit.
        char digit = '\0';
        switch (v.getId()) {
            case R.id.numpad1:
                digit = '1';
                break;
            case R.id.numpad2:
                digit = '2';
                break;
            case R.id.numpad3:
                digit = '3';
                break;
            case R.id.numpad4:
                digit = '4';
                break;
            case R.id.numpad5:
                digit = '5';
                break;
            case R.id.numpad6:
                digit = '6';
                break;
            case R.id.numpad7:
                digit = '7';
                break;
            case R.id.numpad8:
                digit = '8';
                break;
            case R.id.numpad9:
                digit = '9';
                break;
            case R.id.numpad0:
                digit = '0';
                break;
            case R.id.numpadDot:
                digit = ".".charAt(0);
                break;
            case R.id.numpadBackspace:
                // '\b' serves only as the backspace marker and is never inserted.
                digit = '\b';
                break;
        }
        if (mEditText != null && digit != '\0') {
            // getSelectionStart returns -1 when the field has no selection; for backspace the
            // startSelection > 0 check turns that into no change.
            int startSelection = mEditText.getSelectionStart();
            Editable editable = mEditText.getText();
            String text = mEditText.getText().toString();
            if (digit == '\b') {
                // Example: with text "12" and the cursor at 2, backspace deletes the range 1 to 2,
                // leaving "1". With the cursor at 0 nothing is deleted.
                if (text.length() > 0 && startSelection > 0) {
                    editable.delete(startSelection - 1, startSelection);
                }
            } else {
                // Example: with text "12" and the cursor at 1, pressing 5 gives "152".
                editable.insert(startSelection, "" + digit);
            }
        }
    }

    public void registerTextView(EditText editText) {
        if(!INAPP_KEYBOARD){
            return;
        }
        mEditText = editText;
        // TYPE_NULL stops the field from requesting a soft keyboard, while setTextIsSelectable
        // keeps a cursor, so the selection start still marks where keypad input goes.
        mEditText.setInputType(InputType.TYPE_NULL);
        mEditText.setRawInputType(InputType.TYPE_NULL);
        mEditText.setTextIsSelectable(true);
        mEditText = editText;
        if (mEditText != null) {
            mEditText.setOnClickListener(this);
            mEditText.setOnFocusChangeListener(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on every focus gain reported to this listener, so any soft keyboard is hidden
        // before the keypad appears.
        if (hasFocus&&v!=null) {
            ((InputMethodManager)v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    v.getWindowToken(), 0);
        }

        if (mEditText==v) {
            // The cast requires this view's layout params to be RelativeLayout params; height
            // WRAP_CONTENT shows the keypad and 0 collapses it.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.height = hasFocus ? LayoutParams.WRAP_CONTENT : 0;
            params.width = LayoutParams.MATCH_PARENT;
            setLayoutParams(params);

            // Fades alpha from 0 to 1 over 500 ms on focus gain and from 1 to 0 on loss; the
            // height change itself is not animated.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{hasFocus ? 0.0f : 1.0f, hasFocus ? 1.0f : 0.0f});
            objectAnimator.setDuration(500);
            objectAnimator.start();
        }
    }
}

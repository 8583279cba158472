/*
 * A six-box PIN entry built from EditText fields. Focus moves forward when a box gets text and
 * backward when a box is emptied or delete is pressed in an empty box. This view registers itself
 * as text, key and focus listener on each box. afterTextChanged drives focus movement, shows the
 * hint while every box is empty, and then forwards the event to an optional outside TextWatcher.
 * getText joins the boxes in order, and isFilled is true only when that joined text has six
 * characters.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmerio.android.R;

public class PhonePINEntryView extends FrameLayout implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * Array order defines focus order; indices 0 to 5 are bound to pin1 through pin6 in init.
     */
    EditText mPinViews[] = new EditText[6];
    TextView mTextViewHint;
    /**
     * Receives only afterTextChanged calls, made after this view has already moved focus and
     * updated the hint.
     */
    TextWatcher mTextWatcher;

    public PhonePINEntryView(Context context) {
        super(context);
        init(null, 0);
    }

    public PhonePINEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PhonePINEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        mTextWatcher = textWatcher;
    }

    /**
     * Paired with the protected getLayout so a subclass can supply another layout. That layout
     * must still contain the pin1 to pin6 and textViewHint ids that the lookups and listener setup
     * below rely on.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), getLayout(), this);

        mPinViews[0] = (EditText) findViewById(R.id.pin1);
        mPinViews[1] = (EditText) findViewById(R.id.pin2);
        mPinViews[2] = (EditText) findViewById(R.id.pin3);
        mPinViews[3] = (EditText) findViewById(R.id.pin4);
        mPinViews[4] = (EditText) findViewById(R.id.pin5);
        mPinViews[5] = (EditText) findViewById(R.id.pin6);
        mTextViewHint = (TextView) findViewById(R.id.textViewHint);

        mPinViews[0].addTextChangedListener(this);
        mPinViews[1].addTextChangedListener(this);
        mPinViews[2].addTextChangedListener(this);
        mPinViews[3].addTextChangedListener(this);
        mPinViews[4].addTextChangedListener(this);
        mPinViews[5].addTextChangedListener(this);

        mPinViews[0].setOnKeyListener(this);
        mPinViews[1].setOnKeyListener(this);
        mPinViews[2].setOnKeyListener(this);
        mPinViews[3].setOnKeyListener(this);
        mPinViews[4].setOnKeyListener(this);
        mPinViews[5].setOnKeyListener(this);

        mPinViews[0].setOnFocusChangeListener(this);
        mPinViews[1].setOnFocusChangeListener(this);
        mPinViews[2].setOnFocusChangeListener(this);
        mPinViews[3].setOnFocusChangeListener(this);
        mPinViews[4].setOnFocusChangeListener(this);
        mPinViews[5].setOnFocusChangeListener(this);
    }

    protected int getLayout() {
        return R.layout.cardphone_verify_view_layout;
    }

    public String getText() {
        String value = "";
        // Example: boxes holding 1, 2, empty and 4 give "124". Empty boxes add nothing, so
        // character positions are not kept.
        for (int i = 0; i < mPinViews.length; i++) {
            value += mPinViews[i].getText().toString();
        }
        return value;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable does not say which box changed, so the direction comes from its content and
        // the target from the currently focused box. Each box emptied by clear() triggers one
        // backward step from the focused box.
        if (s.toString().length() > 0) {
            moveToNext();
        } else {
            moveToPrevious();
        }
        // The hint is visible only while all six boxes are empty.
        mTextViewHint.setVisibility(getText().length() == 0 ? VISIBLE : GONE);
        if (mTextWatcher != null) {
            mTextWatcher.afterTextChanged(s);
        }
    }

    /**
     * Matches the focused view against the boxes by identity and focuses the box before it.
     * Nothing happens in the first box or when focus is outside the boxes.
     */
    private void moveToPrevious() {
        View viewFocus = findFocus();
        for (int i = 0; i < mPinViews.length; i++) {
            if (mPinViews[i] == viewFocus) {
                if (i > 0) {
                    mPinViews[i - 1].requestFocus();
                    return;
                }
            }
        }
    }

    /**
     * Mirror of moveToPrevious; focus stays put in the last box.
     */
    private void moveToNext() {
        View viewFocus = findFocus();
        for (int i = 0; i < mPinViews.length; i++) {
            if (mPinViews[i] == viewFocus) {
                if (i < mPinViews.length - 1) {
                    mPinViews[i + 1].requestFocus();
                    return;
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        EditText view = (EditText) v;
        if (KeyEvent.KEYCODE_DEL == keyCode) {
            if (view.getText().toString().length() == 0) {
                moveToPrevious();
            }
        } else {
            if (view.getText().toString().length() == 1) {
                moveToNext();
            }
        }
        return false;
    }

    public boolean isFilled() {
        return getText().length() == mPinViews.length;
    }

    public void clear() {
        for (int i = 0; i < mPinViews.length; i++) {
            mPinViews[i].setText("");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * When an empty box exists, focuses the first one, with the focus listeners detached during
     * the search and re-attached after the request.
     */
    private synchronized void moveFocus() {
        for (int i = 0; i < mPinViews.length; i++) {
            mPinViews[i].setOnFocusChangeListener(null);
        }
        for (int i = 0; i < mPinViews.length; i++) {
            if (TextUtils.isEmpty(mPinViews[i].getText().toString())) {
                mPinViews[i].requestFocus();
                for (int j = 0; j < mPinViews.length; j++) {
                    mPinViews[j].setOnFocusChangeListener(this);
                }
                return;
            }
        }
    }
}

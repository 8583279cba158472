/*
 * Four-field PIN entry built from four EditTexts and a hint label in an inflated layout. This view
 * is the text watcher and key listener for all four fields. Typing into a field moves focus
 * forward, while emptying a field, or pressing delete in an empty one, moves focus back. The hint
 * shows only while all fields are empty, and an optional outside watcher receives each
 * afterTextChanged after this view has handled it.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmerio.android.R;

public class CardPinEntryView extends FrameLayout implements TextWatcher, View.OnKeyListener {

    EditText[] mPinViews = new EditText[4];
    TextView mTextViewHint;
    /**
     * Only afterTextChanged is forwarded to it; its other two callbacks are not called by this
     * view.
     */
    TextWatcher mTextWatcher;

    public void setTextWatcher(TextWatcher textWatcher) {
        mTextWatcher = textWatcher;
    }

    public CardPinEntryView(Context context) {
        super(context);
        init(null, 0);
    }

    public CardPinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CardPinEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * attrs and defStyle are not read; the layout from getLayout must provide pin1..pin4 and
     * textViewHint.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), getLayout(), this);
        mPinViews[0] = (EditText) findViewById(R.id.pin1);
        mPinViews[1] = (EditText) findViewById(R.id.pin2);
        mPinViews[2] = (EditText) findViewById(R.id.pin3);
        mPinViews[3] = (EditText) findViewById(R.id.pin4);

        mTextViewHint = (TextView) findViewById(R.id.textViewHint);

        mPinViews[0].addTextChangedListener(this);
        mPinViews[1].addTextChangedListener(this);
        mPinViews[2].addTextChangedListener(this);
        mPinViews[3].addTextChangedListener(this);
        mPinViews[0].setOnKeyListener(this);
        mPinViews[1].setOnKeyListener(this);
        mPinViews[2].setOnKeyListener(this);
        mPinViews[3].setOnKeyListener(this);
    }

    /**
     * Concatenates the fields in order, so fields holding "1", "", "3", "4" give "134".
     */
    public String getText() {
        String pin = "";
        for (int i = 0; i < mPinViews.length; i++)
            pin += mPinViews[i].getText().toString();
        return pin;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any non-empty result moves focus forward, including text set in code; an emptied field
        // moves focus back.
        if (editable.toString().length() > 0)
            moveToNext();
        else
            moveToPrevious();

        // Uses the joined text, so the hint is visible only when all four fields are empty.
        mTextViewHint.setVisibility((getText().length() == 0)? VISIBLE : GONE);

        if (mTextWatcher != null)
            mTextWatcher.afterTextChanged(editable);
    }

    /**
     * Focus moves only if a PIN field holds it and that field is not the first one.
     */
    private void moveToPrevious() {
        View currentView = findFocus();
        for (int i = 0; i < mPinViews.length; i++ ) {
            if (mPinViews[i] == currentView && i > 0) {
                mPinViews[i-1].requestFocus();
                break;
            }
        }
    }

    /**
     * Stops at the last field, which has no successor.
     */
    private void moveToNext() {
        View currentView = findFocus();
        for (int i = 0; i < mPinViews.length; i++ ) {
            if (mPinViews[i] == currentView && i < (mPinViews.length - 1)) {
                mPinViews[i+1].requestFocus();
                break;
            }
        }
    }

    /**
     * True only when the joined length is 4; a gap such as "134" counts as not filled.
     */
    public boolean isFilled() {
        return (getText().length() == mPinViews.length);
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        EditText currentTextView = (EditText) view;

        // Delete in an already empty field steps back; a delete that empties a field is handled by
        // afterTextChanged instead.
        if (KeyEvent.KEYCODE_DEL == i) {
            if (currentTextView.getText().toString().length() == 0) {
                moveToPrevious();
            }
        } else if (currentTextView.getText().toString().length() == 1) {
            // Any other key on a field that already holds one character moves focus to the next
            // field.
            moveToNext();
        }
        // Returning false lets the field still process the key itself.
        return false;
    }

    /**
     * Each setText("") fires afterTextChanged, so focus steps back, the hint is re-evaluated and
     * the outside watcher is notified once per field.
     */
    public void clear() {
        for (int i = 0; i < mPinViews.length; i++)
            mPinViews[i].setText("");
    }

    /**
     * Subclasses can override this to inflate another layout, which must keep the same ids.
     */
    protected int getLayout() {
        return R.layout.cardpin_entry_view_layout;
    }
}

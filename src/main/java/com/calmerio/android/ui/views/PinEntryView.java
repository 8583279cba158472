/*
 * Manages four PinView cells as a stack: append writes into the first empty slot and removeLast
 * clears the last filled one. When only these two calls are used, entries stay packed from the
 * left. getText joins the four values in slot order, while setTheme and clearAll apply to every
 * slot.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calmerio.android.R;

public class PinEntryView extends FrameLayout {
    PinView mPinViews[] = new PinView[4];

    public PinEntryView(Context context) {
        super(context);
        init(null, 0);
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PinEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.pin_entry_view_layout, this);

        mPinViews[0] = (PinView) findViewById(R.id.pin1);
        mPinViews[1] = (PinView) findViewById(R.id.pin2);
        mPinViews[2] = (PinView) findViewById(R.id.pin3);
        mPinViews[3] = (PinView) findViewById(R.id.pin4);
    }

    public String getText() {
        return mPinViews[0].getText() +
                mPinViews[1].getText() +
                mPinViews[2].getText() +
                mPinViews[3].getText();
    }

    public void setTheme(boolean theme)
    {
        for (int i = 0; i < 4; i++) {
            mPinViews[i].setTheme(theme);
        }
    }

    /**
     * Does nothing when all four slots hold text. Example: with slots "1", "2", "", "" appending
     * "7" fills the third slot.
     */
    public void append(String value)
    {
        for(int i=0; i < 4; i++)
        {
            // Appending an empty value leaves the slot empty, so the next append writes into the
            // same slot.
            if(mPinViews[i].getText().equals(""))
            {
                mPinViews[i].setText(value);
                return;
            }
        }
    }

    public void clearAll()
    {
        for (int i = 0; i < 4; i++) {
            mPinViews[i].clear();
        }
    }

    public void removeLast()
    {
        // Scans from the last slot backwards; with every slot empty nothing changes.
        for(int i=3; i >=0; i--)
        {
            if(!mPinViews[i].getText().equals(""))
            {
                mPinViews[i].clear();
                return;
            }
        }
    }

}

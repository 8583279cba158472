// Stand-in for scottyab's ShowHidePasswordEditText (com.scottyab.showhidepasswordedittext), which no
// registry serves here: a small working EditText whose password can be shown and hidden.
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Starts hidden. The right compound drawable is the toggle's mark: a grey dot while hidden, a dark
 * one while shown. togglePasswordVisability switches between the two, keeping the cursor.
 */
public class ShowHidePasswordEditText extends EditText {

    private boolean passwordVisible;

    public ShowHidePasswordEditText(Context context) {
        super(context);
        applyVisibility();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyVisibility();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyVisibility();
    }

    protected void togglePasswordVisability() {
        passwordVisible = !passwordVisible;
        applyVisibility();
    }

    private void applyVisibility() {
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        setTransformationMethod(passwordVisible ? null : PasswordTransformationMethod.getInstance());
        if (selectionStart >= 0) {
            setSelection(selectionStart, selectionEnd);
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        ShapeDrawable mark = new ShapeDrawable(new OvalShape());
        mark.setIntrinsicWidth(size);
        mark.setIntrinsicHeight(size);
        mark.getPaint().setColor(passwordVisible ? Color.DKGRAY : Color.LTGRAY);
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], mark, getCompoundDrawables()[3]);
    }
}

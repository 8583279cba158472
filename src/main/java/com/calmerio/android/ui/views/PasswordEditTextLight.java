package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.lang.reflect.Method;

public class PasswordEditTextLight extends ShowHidePasswordEditText {

	Typeface mTypefaceFont;
	Drawable mDrawable;

	public PasswordEditTextLight(Context context) {
		super(context);
		init();
	}

	public PasswordEditTextLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PasswordEditTextLight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		if (isInEditMode()) {
			return;
		}
		mTypefaceFont = Typeface.createFromAsset(getContext().getAssets(),  "fonts/Montserrat-Light.otf");
		setTypeface(mTypefaceFont);

	}

	/**
	 * Ignores the argument. Every call applies mTypefaceFont, which is null until init runs and
	 * stays null in edit mode.
	 */
	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(mTypefaceFont);
	}

	/**
	 * override onTouchEvent method,
	 * toggle password visibility when the right drawable is tapped,
	 * otherwise request the focus to current view
	 * and display soft keyboard to let the input operation.
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/** if nothing props in right compound drawable, just return super method */
		this.mDrawable = getCompoundDrawables()[2];
		if (mDrawable == null)
			return super.onTouchEvent(event);
		if (event.getAction() != MotionEvent.ACTION_UP)
			return super.onTouchEvent(event);
		// The hit area is right of the icon's left edge. With width 300, right padding 16 and a
		// 24px icon, that is x > 260.
		if (event.getX() > this.getWidth() - this.getPaddingRight() - this.mDrawable.getIntrinsicWidth()) {
			try {
				// Looks up the toggle by name on the direct superclass of the runtime class. A
				// subclass of this view, or a renamed method, makes the lookup fail; the exception
				// is dropped and the tap only cancels.
				Method method = getClass().getSuperclass().getDeclaredMethod("togglePasswordVisability");
				method.setAccessible(true);
				method.invoke(this);
			} catch (Exception  e) {
			}
			// Turning the UP into CANCEL skips the focus and keyboard step below.
			event.setAction(MotionEvent.ACTION_CANCEL);
		}

		if(event.getAction() == MotionEvent.ACTION_UP) {
			/** request focus */
			this.requestFocus();
			/** display soft keyboard */
			InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
		}
		return false;
	}
}

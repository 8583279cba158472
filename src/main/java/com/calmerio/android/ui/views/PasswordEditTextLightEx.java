/*
 * Implements a password field whose end-side icon shows or hides the typed text. init sets the
 * Light font, puts up the indicator and registers the view as its own touch listener. A finger
 * lift on the icon's column calls togglePasswordVisability. That method switches the input type
 * between hidden and visible password, keeps the cursor where it was, flips isShowingPassword and
 * redraws the icon. A lift elsewhere focuses the field and asks for the soft keyboard.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calmerio.android.R;

public class PasswordEditTextLightEx extends TextInputEditText implements View.OnTouchListener {

	Drawable mDrawable;
	/**
	 * Current mode, which picks both the input type that the next toggle sets and the icon that is
	 * shown.
	 */
	boolean isShowingPassword = false;
	private final int visiblityIndicatorHide = R.drawable.reveal_icon_active;
	private final int visiblityIndicatorShow = R.drawable.reveal_icon_inactive;
	/**
	 * When true, the icon is placed at the right, index 2 of getCompoundDrawables, which is the
	 * slot that onTouch reads.
	 */
	boolean leftToRight = true;

	public PasswordEditTextLightEx(Context context) {
		super(context);
		init();
	}

	public PasswordEditTextLightEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PasswordEditTextLightEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		// Runs before the edit-mode check, so the font also applies in the layout editor.
		setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "fonts/Montserrat-Light.otf"));


		if (isInEditMode()) {
			return;
		}
		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		showPasswordVisibilityIndicator(true);
		setOnTouchListener(this);

	}
	public void showPasswordVisibilityIndicator(boolean show) {
		if (show) {

			// Shows reveal_icon_active while the text is visible and reveal_icon_inactive while it
			// is hidden.
			int iid = isShowingPassword ? visiblityIndicatorHide : visiblityIndicatorShow;
			Drawable d = ContextCompat.getDrawable(getContext(), iid);


			setCompoundDrawablesWithIntrinsicBounds(leftToRight ? null : d,
					null, leftToRight ? d : null, null);
		} else {
			// With no drawable at index 2, onTouch falls back to default touch handling and the
			// icon column stops toggling.
			setCompoundDrawables(null, null, null, null);
		}
		// Reapplies the Light font after every indicator update, and so after each input-type
		// change made by a toggle.
		setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "fonts/Montserrat-Light.otf"));
	}

	/**
	 * override onTouch method,
	 * toggle password visibility when the right drawable is tapped,
	 * otherwise request the focus to current view
	 * and display soft keyboard to let the input operation.
	 * */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		/** if nothing props in right compound drawable, just return super method */
		this.mDrawable = getCompoundDrawables()[2];
		if (mDrawable == null)
			return super.onTouchEvent(event);
		if (event.getAction() != MotionEvent.ACTION_UP)
			return super.onTouchEvent(event);
		// The hit area is everything right of the icon's left edge. Example: width 300,
		// paddingRight 16 and a 24px icon give a hit when x > 260.
		if (event.getX() > this.getWidth() - this.getPaddingRight() - this.mDrawable.getIntrinsicWidth()) {
			togglePasswordVisability();
			// Turns the lift into a cancel, so the focus and keyboard block below is skipped and
			// the view's own onTouchEvent sees a cancelled gesture.
			event.setAction(MotionEvent.ACTION_CANCEL);
		}

		if(event.getAction() == MotionEvent.ACTION_UP) {
			/** request focus */
			this.requestFocus();
			/** display soft keyboard */
			InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
		}
		// Returning false lets the view's onTouchEvent handle the event after this listener.
		return false;
	}


	private void togglePasswordVisability() {
		if (isShowingPassword) {
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true);
		} else {
			setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, true);
		}
		// Flipped after setInputType, so the branch above picks the type from the old mode.
		isShowingPassword = !isShowingPassword;
		showPasswordVisibilityIndicator(true);
	}



	/**
	 * Set Type of input. Currently just setting TYPE_CLASS_TEXT & TYPE_TEXT_VARIATION_PASSWORD
	 * or TYPE_CLASS_TEXT & TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
	 *
	 * @param actualInputType type of text
	 * @param ignoreSelection whether to restore the current selection after changing the type
	 */
	private void setInputType(int actualInputType, boolean ignoreSelection) {
		int savedSelectionStart = -1;
		int savedSelectionEnd = -1;

		if (ignoreSelection) {
			// Kept so that changing the input type does not move the cursor; a cursor at 5 stays
			// at 5.
			savedSelectionStart = getSelectionStart();
			savedSelectionEnd = getSelectionEnd();
		}
		setInputType(actualInputType);
		if (ignoreSelection) {
			setSelection(savedSelectionStart, savedSelectionEnd);
		}
	}
}

/*
 * An input field with a floating label. It reads a hint, text, a password flag and two drawables
 * from XML, then inflates one of two layouts depending on the password flag. The view registers
 * itself as the inner field's focus and text listener. After every focus change or edit, it fades
 * the label out over 300 ms when the field is empty and fades it in otherwise. The hint serves as
 * both the field's hint and the label text.
 */
package com.calmerio.android.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerio.android.R;

public class FloatingEditView extends FrameLayout implements View.OnFocusChangeListener, TextWatcher {

    private EditText mEditText;
    private ImageView mImageViewLeft, mImageViewRight;
    private Drawable mLeftDrawable;
    private TextView mTextLabel;
    private String mHint;
    private Drawable mRightButtonDrawable;
    private String mText;
    private boolean mIsPassword = false;
    /**
     * Plain text with the password variation, which masks the characters. It is applied only when
     * the password flag is set.
     */
    int mPasswordInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;


    public FloatingEditView(Context context) {
        super(context);
        init(null, 0);
    }

    public FloatingEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FloatingEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.FloatingEditView, defStyle, 0);


        // Indices are positions in `R.styleable.FloatingEditView`: 0 is the hint, 1 the password
        // flag, 2 the left drawable, 3 the right drawable and 4 the text.
        mHint = a.getString(0);

        mText = a.getString(4);

        mIsPassword = a.getBoolean(1, false);

        if (a.hasValue(2)) {
            mLeftDrawable = a.getDrawable(2);
            mLeftDrawable.setCallback(this);
        }

        if (a.hasValue(3)) {
            mRightButtonDrawable = a.getDrawable(3);
            mRightButtonDrawable.setCallback(this);
        }

        a.recycle();

        // Inflate main layout
        inflate(getContext(), mIsPassword ? R.layout.input_layout_widget_password : R.layout.input_layout_widget, this);

        mImageViewLeft = (ImageView) findViewById(R.id.imageView);
        mTextLabel = (TextView) findViewById(R.id.textLabel);
        mEditText = (EditText)findViewById(R.id.editView);
        // These two registrations drive the label animation. Setting another focus listener
        // through `getEditText` would replace this one and stop label updates on focus changes.
        mEditText.setOnFocusChangeListener(this);
        mEditText.addTextChangedListener(this);


        // Set after inflation so that the password type overrides whatever the layout declared.
        if (mIsPassword)
            mEditText.setInputType(mPasswordInputType);

        // Update TextView if we need to
        invalidateTextPaintAndMeasurements();
    }

    public void setLeftDrawable(Drawable drawable) {
        mLeftDrawable = drawable;
        // Until the child views are found, the drawable is only stored;
        // `invalidateTextPaintAndMeasurements` applies it later.
        if(mImageViewLeft != null) {
            invalidateTextPaintAndMeasurements();
        }
    }

    private void invalidateTextPaintAndMeasurements() {
        if(this.mLeftDrawable != null) {
            mImageViewLeft.setVisibility(View.VISIBLE);
            mImageViewLeft.setImageDrawable(this.mLeftDrawable);
        }else{
            // Gone left image
            mImageViewLeft.setVisibility(View.GONE);
        }

        if(mHint != null) {
            mEditText.setHint(mHint);
            mTextLabel.setText(mHint);
        }
        // Null or empty text leaves the field as inflated. Setting text also fires
        // `afterTextChanged`, which runs the label logic.
        if (!TextUtils.isEmpty(mText)) {
            mEditText.setText(mText);
        }
        // Brings the label into line with the initial content, including the case where no text
        // was set.
        doFloatingAction();
    }

    private void doFloatingAction() {
        // In the editor preview the label keeps its layout-defined state.
        if (!isInEditMode()) {
            if (TextUtils.isEmpty(getText().toString())) {
                // An empty field fades the label to transparent and then makes it `INVISIBLE`.
                // `INVISIBLE` keeps its space, so the field does not shift.
                mTextLabel.animate().alpha(0.0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mTextLabel.setVisibility(View.INVISIBLE);
                            }
                        });
            } else {
                // Made visible first because an earlier fade-out may have left it `INVISIBLE`,
                // which would hide the fade-in.
                mTextLabel.setVisibility(View.VISIBLE);
                mTextLabel.animate()
                        .alpha(1.0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mTextLabel.setVisibility(View.VISIBLE);
                            }
                        });
            }
        }
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * The hint is stored so that `init` can still apply it if this runs before the child views
     * exist. Label visibility is not changed here.
     */
    public void setHintText(String hint) {
        this.mHint = hint;
        if(mEditText != null) {
            mEditText.setHint(hint);
            mTextLabel.setText(hint);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        doFloatingAction();
    }

    @Override
    public void afterTextChanged(Editable s) {
        doFloatingAction();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    /**
     * This replaces the input type entirely, including the password type set in `init`.
     */
    public void setInputType(int type){
        mEditText.setInputType(type);
    }


    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mEditText.setOnEditorActionListener(listener);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so the keyboard is hidden for the window that holds the
        // field.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}

/*
 * A labelled input widget that inflates a layout holding a left border view, a text field and an
 * image. It reads custom XML attributes into fields, then applies them to the inner field. Callers
 * switch it between three looks (empty, wrong, correct), which change the border background and
 * the text color. Text, hint, watchers and the focus listener are all forwarded to the inner
 * field. Every public method depends on the child views that `init` finds, so `init` must have run
 * first.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmerio.android.R;
import com.calmerio.android.ui.load.stripe.textwatcher.CardTextWatcher;
import com.calmerio.android.ui.load.stripe.textwatcher.SmartTextWatcher;

public class EditTextValidator extends LinearLayout {
    /**
     * Status codes accepted by `setValidator`. Any other int falls through to the empty look.
     */
    private final static int EMPTY = 0;
    private final static int WRONG = 1;
    private final static int CORRECT = 2;
    /**
     * Caps the field's length. It is also the fallback when the max-length attribute is set but
     * cannot be read as an int.
     */
    private int mMaxLength = 50;
    private View validatorView;
    private EditTextLight validatorText;
    private ImageView validatorImage;
    private String mText = "";
    private String mHint = "";
    private int mInputType = 0;
    private int mImeOptions = 0;
    private String mDigits = "";
    /**
     * Must end in a two-character unit suffix, because `init` strips the last two characters and
     * parses the rest. For example, "16sp" becomes "16", which is 16f sp.
     */
    private String mTextSize = "16sp";


    public EditTextValidator(Context context) {
        super(context);
        init(null, 0);
    }

    public EditTextValidator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public EditTextValidator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    protected void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        if (attrs != null) {
            // Attributes are read only when XML supplied them. Otherwise the field defaults above
            // are used.
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.EditTextValidator, defStyle, 0);
            for(int i=0; i < a.getIndexCount();i++) {
                int attribute = a.getIndex(i);
                // The cases are positions in the `R.styleable.EditTextValidator` array returned by
                // `getIndex`, not raw attribute ids. An index outside 0..6 is only logged.
                switch (attribute) {
                    case 0:
                        mTextSize = a.getString(attribute);
                        break;
                    case 1:
                        mText = a.getString(attribute);
                        break;
                    case 2:
                        mHint = a.getString(attribute);
                        break;
                    case 3:
                        mMaxLength = a.getInt(attribute, 50);
                        break;
                    case 4:
                        mDigits = a.getString(attribute);
                        break;
                    case 5:
                        mInputType = a.getInt(attribute, 0);
                        break;
                    case 6:
                        mImeOptions = a.getInt(attribute, 0);
                        break;
                    default:
                        Log.d("TAG", "Unknown attribute for " + this.getClass().toString() + ": " +
                                attribute);
                }
            }

            // The `TypedArray` is returned to the pool here and must not be read after this point.
            a.recycle();
        }

        final String fontPath = "fonts/Montserrat-Light.otf";
        // Inflate main layout
        View.inflate(getContext(), R.layout.edit_text_validator, this);
        validatorView = findViewById(R.id.validationLeftBorder);
        validatorText = (EditTextLight) findViewById(R.id.validationText);
        validatorImage = (ImageView) findViewById(R.id.validationImage);
        // Apply Font
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
        validatorText.setTypeface(tf);
        // Apply attributes
        validatorText.setSingleLine();
        // The filter is set before `setText` so that the initial text is cut to `mMaxLength` as
        // well. For example, a 60-character text with the default of 50 keeps its first 50
        // characters.
        validatorText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        validatorText.setText(mText);
        validatorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(mTextSize.substring(0, mTextSize.length() - 2)));
        validatorText.setHint(mHint);
        validatorText.setHintTextColor(Color.GRAY);
        validatorText.setInputType(mInputType);
        // IME options are applied only when they are nonzero, so the field keeps its own default
        // otherwise.
        if(mImeOptions != 0) {
            validatorText.setImeOptions(mImeOptions);
        }
        // `setKeyListener` also sets the field's input type to the listener's own. This step must
        // therefore follow `setInputType`, and it limits input to the characters in `mDigits`.
        if(!mDigits.equals("")) {
            validatorText.setKeyListener(DigitsKeyListener.getInstance(mDigits));
        }
    }

    /**
     * Sets the border drawable and text color as a pair. For example, `setValidator(1)` gives the
     * wrong border with the `swap_cancelled` color. The color chosen here replaces any color set
     * through `setTextColor`.
     */
    public void setValidator(int status) {
        switch (status) {
            case WRONG:
                validatorView.setBackgroundResource(R.drawable.text_validator_left_wrong);
                validatorText.setTextColor(getResources().getColor(R.color.swap_cancelled));
                break;
            case CORRECT:
                validatorView.setBackgroundResource(R.drawable.text_validator_left_correct);
                validatorText.setTextColor(getResources().getColor(R.color.swap_completed));
                break;
            case EMPTY:
            default:
                validatorView.setBackgroundResource(R.drawable.text_validator_left_empty);
                validatorText.setTextColor(getResources().getColor(R.color.gray_text));
                break;
        }
    }

    /**
     * Returns the field's live `Editable`, so edits made to it change the field directly.
     */
    public Editable getText() {
        return validatorText.getText();
    }

    public void setText(String text) {
        validatorText.setText(text);
    }

    public void setTextColor(int color) {
        validatorText.setTextColor(color);
    }

    public void addTextChangedListener(SmartTextWatcher textWatcher) {
        validatorText.addTextChangedListener(textWatcher);
    }

    public void addTextChangedListener(CardTextWatcher textWatcher) {
        validatorText.addTextChangedListener(textWatcher);
    }

    /**
     * The current text is cleared so that the new hint becomes visible.
     */
    public void setHint(String hint) {
        validatorText.setText("");
        validatorText.setHint(hint);
    }

    public EditTextLight getValidatorText() {
        return validatorText;
    }

    /**
     * A null drawable hides the image as `GONE`, so it takes no space in the layout.
     */
    public void setImage(@Nullable Drawable drawable) {
        validatorImage.setImageDrawable(drawable);
        validatorImage.setVisibility(drawable != null ? VISIBLE : GONE);
    }

    public void setImageVisibility(boolean isVisible) {
        validatorImage.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * The inner field holds only one focus listener, so this call replaces any earlier one.
     */
    public void addTextFocusChangedListener(OnFocusChangeListener listener) {
        validatorText.setOnFocusChangeListener(listener);
    }
}

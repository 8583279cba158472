/*
 * Two-segment toggle: inflates alternate_button_layout, labels its two text views with option
 * strings from XML or setters, and tracks which one is selected.
 * invalidateTextPaintAndMeasurements redraws the backgrounds, text colours and divider from
 * mSelectedOption and the labels, and every setter and each click calls it. Clicks also report the
 * new selection to the registered listener, while setSelectedOption changes it silently.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmerio.android.R;

public class AlternateButton extends FrameLayout implements View.OnClickListener {
    private String mOption1;
    private String mOption2;

    /**
     * 0 selects the left option and 1 the right one. -1 selects neither and shows the divider, and
     * only setSelectedOption can set it; any other value such as 2 also selects neither but keeps
     * the divider hidden.
     */
    private int mSelectedOption = 0;

    OnOptionListerner mOnOptionListerner;

    /**
     * Called after a click with 0 or 1, once the view has already been redrawn for the new
     * selection.
     */
    public interface OnOptionListerner {
        void onOptionSelection(int selectedOption);
    }

    TextView mButtonView1;
    TextView mButtonView2;
    View mDivider;

    public AlternateButton(Context context) {
        super(context);
        init(null, 0);
    }

    public OnOptionListerner getOnOptionListerner() {
        return mOnOptionListerner;
    }

    public void setOnOptionListerner(OnOptionListerner onOptionListerner) {
        mOnOptionListerner = onOptionListerner;
    }

    public AlternateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AlternateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.AlternateButton, defStyle, 0);

        // Both labels stay null when no attribute is given, which shows as empty text.
        if (a != null) {
            mOption1 = a.getString(0);
            mOption2 = a.getString(1);
            a.recycle();
        }

        inflate(getContext(), R.layout.alternate_button_layout, this);

        mButtonView1 = (TextView)findViewById(R.id.buttonOpt1);
        mButtonView2 = (TextView)findViewById(R.id.buttonOpt2);
        mDivider = findViewById(R.id.divider);

        mButtonView1.setOnClickListener(this);
        mButtonView2.setOnClickListener(this);
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Each option's look is chosen on its own: with 0 the left gets the selected background and
     * colour and the right the unselected ones, and with -1 both are unselected.
     */
    private void invalidateTextPaintAndMeasurements() {
        mButtonView1.setText(mOption1);
        mButtonView2.setText(mOption2);

        mButtonView1.setBackgroundResource(mSelectedOption == 0 ?
                R.drawable.alternate_background_left_selected :
                R.drawable.alternate_background_left_unselected);

        mButtonView2.setBackgroundResource(mSelectedOption == 1 ?
                R.drawable.alternate_background_right_selected :
                R.drawable.alternate_background_right_unselected);

        mButtonView1.setTextColor(mSelectedOption == 0 ? getResources().getColor(R.color.selected_text) : getResources().getColor(R.color.unselected_text));
        mButtonView2.setTextColor(mSelectedOption == 1 ? getResources().getColor(R.color.selected_text) : getResources().getColor(R.color.unselected_text));

        mDivider.setVisibility(mSelectedOption == -1 ? View.VISIBLE : View.GONE);
    }

    public String getOption1() {
        return mOption1;
    }

    public void setOption1(String option1) {
        mOption1 = option1;
        invalidateTextPaintAndMeasurements();
    }

    public String getOption2() {
        return mOption2;
    }

    public void setOption2(String option2) {
        mOption2 = option2;
        invalidateTextPaintAndMeasurements();
    }

    public int getSelectedOption() {
        return mSelectedOption;
    }

    public void setSelectedOption(int selectedOption) {
        mSelectedOption = selectedOption;
        invalidateTextPaintAndMeasurements();
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than buttonOpt1 counts as option 1, so only the two buttons
        // should be given this listener.
        if (v.getId() == R.id.buttonOpt1) {
            mSelectedOption = 0;
        }
        else {
            mSelectedOption = 1;
        }
        invalidateTextPaintAndMeasurements();
        // With no listener set, a click only changes the visuals.
        if (mOnOptionListerner != null) {
            mOnOptionListerner.onOptionSelection(mSelectedOption);
        }
    }
}

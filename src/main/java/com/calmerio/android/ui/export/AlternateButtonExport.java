/*
 * Draws a two-choice toggle from an inflated layout of two text buttons and a divider, with both
 * labels read from styled XML attributes. The current choice lives in selectedOption, and every
 * change is pushed to the views by invalidateTextPaintAndMeasurements. A tap updates the choice,
 * restyles both buttons and then calls the registered listener. Choices set in code through
 * setSelectedOption restyle the buttons but do not reach the listener.
 */
package com.calmerio.android.ui.export;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmerio.android.R;

public class AlternateButtonExport extends FrameLayout implements View.OnClickListener {

    private String option1;
    private String option2;
    /**
     * 0 marks the first button and 1 the second; -1 shows the divider and matches no case in the
     * switch, so both buttons keep whatever styling they last had.
     */
    private int selectedOption = 0;
    OnOptionListener onOptionListener;
    TextView buttonView1;
    TextView buttonView2;
    View divider;


    public interface OnOptionListener {
        void onOptionSelection(int selectedOptionId);
    }

    public AlternateButtonExport(Context context) {
        super(context);
        init(null, 0);
    }

    public AlternateButtonExport(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);

    }

    public AlternateButtonExport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void setOnOptionListener(OnOptionListener onOptionListener) {
        this.onOptionListener = onOptionListener;
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.AlternateButton, defStyle, 0);
        if (typedArray != null) {
            // Attributes are read by position within the AlternateButton styleable, so index 0 and
            // 1 depend on the order declared there; an unset attribute gives null, which leaves
            // that button without text.
            option1 = typedArray.getString(0);
            option2 = typedArray.getString(1);
            typedArray.recycle();
        }

        // Inflation must come before the lookups below, and the layout has to contain buttonOpt1,
        // buttonOpt2 and divider, or the later calls on these fields fail.
        inflate(getContext(), R.layout.alternate_buttonexport_layout, this);
        buttonView1 = (TextView) findViewById(R.id.buttonOpt1);
        buttonView2 = (TextView) findViewById(R.id.buttonOpt2);
        divider = findViewById(R.id.divider);

        buttonView1.setOnClickListener(this);
        buttonView2.setOnClickListener(this);
        // Apply option texts and selection state
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Runs on every change: it reapplies both labels, then swaps the selected and unselected
     * backgrounds and colors between the two buttons.
     */
    private void invalidateTextPaintAndMeasurements() {
        buttonView1.setText(option1);
        buttonView2.setText(option2);
        switch (selectedOption) {
            case 0:
                buttonView1.setBackgroundResource(R.drawable.alternate_export_background_left_selected);
                buttonView2.setBackgroundResource(R.drawable.alternate_export_background_right_unselected);
                buttonView1.setTextColor(getResources().getColor(R.color.white));
                buttonView2.setTextColor(getResources().getColor(R.color.dcolor_teal1));
                break;
            case 1:
                buttonView1.setBackgroundResource(R.drawable.alternate_export_background_left_unselected);
                buttonView2.setBackgroundResource(R.drawable.alternate_export_background_right_selected);
                buttonView1.setTextColor(getResources().getColor(R.color.dcolor_teal1));
                buttonView2.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        divider.setVisibility((selectedOption == -1) ? VISIBLE : GONE);
    }

    /**
     * Does not notify onOptionListener, so callers that keep their own copy of the choice must
     * update it themselves.
     */
    public void setSelectedOption(int option) {
        selectedOption = option;
        invalidateTextPaintAndMeasurements();
    }

    @Override
    public void onClick(View view) {
        // Only these two buttons carry this listener, so any id other than buttonOpt1 is treated
        // as the second choice.
        if (view.getId() == R.id.buttonOpt1) {
            selectedOption = 0;
        } else {
            selectedOption = 1;
        }
        invalidateTextPaintAndMeasurements();
        if (onOptionListener != null) {
            onOptionListener.onOptionSelection(selectedOption);
        }
    }
}

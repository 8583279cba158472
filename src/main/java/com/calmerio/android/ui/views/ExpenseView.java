/*
 * Shows an expense amount beside an icon. It reads the amount text, the icon drawable and a
 * percentage from XML attributes, inflates its layout, and pushes the values into the child views
 * once at construction. The icon gets a `CircleDrawable` background built from the percentage, a
 * stroke width and two colors. Nothing changes these values afterwards.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerio.android.R;

public class ExpenseView extends FrameLayout {

    TextView mTextView;
    ImageView mImageView;
    private Drawable mExpenseDrawable;
    private String mExpenseAmount;
    private float mPercentageExpense;


    public ExpenseView(Context context) {
        super(context);
        init(null, 0);
    }

    public ExpenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ExpenseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Indices are positions in `R.styleable.ExpenseView`: 0 is the amount text, 1 the icon,
        // and 2 the percentage, which defaults to 0.
        final TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.ExpenseView, defStyle, 0);

        mExpenseAmount = attributes.getString(0);
        mPercentageExpense = attributes.getFloat(2, 0);

        if (attributes.hasValue(1)) {
            mExpenseDrawable = attributes.getDrawable(1);
            // The callback lets the drawable ask this view to redraw when it changes.
            mExpenseDrawable.setCallback(this);
        }

        attributes.recycle();

        inflate(getContext(), R.layout.expense_layout, this);

        mTextView = (TextView) findViewById(R.id.textViewAmount);
        mImageView = (ImageView) findViewById(R.id.imageView);
        // Update TextView if we need to
        invalidateTextPaintAndMeasurements();
    }


    private void invalidateTextPaintAndMeasurements() {
        // The circle background is set only when there is an icon to frame.
        if (mExpenseDrawable != null) {
            mImageView.setImageDrawable(mExpenseDrawable);
            // The stroke is 1.5dp rounded up to whole pixels. For example, density 2.0 gives 3px
            // and density 1.5 gives ceil(2.25), which is also 3px.
            int lineWidth = (int) Math.ceil(1.5 *
                    getResources().getDisplayMetrics().density);
            mImageView.setBackground(new CircleDrawable(
                    mPercentageExpense,
                    lineWidth,
                    getResources().getColor(R.color.expense_view_circle_color),
                    getResources().getColor(R.color.dcolor_yellow1)
            ));
        }

        // A null amount leaves whatever text the layout defines.
        if (mExpenseAmount != null) {
            mTextView.setText(mExpenseAmount);
        }
    }
}

/*
 * A row with three texts: a title, an optional description and a value, built by inflating a
 * layout into this FrameLayout and binding its views. Every constructor routes through init, which
 * inflates, binds and records the title's vertical bias. When XML attributes are given, init also
 * applies their text and colors. The setters update both the stored string and its view; setDesc
 * also hides the description and vertically centers the title when the text is empty, and restores
 * the recorded bias otherwise.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;

public class LimitsAndFeesRow extends FrameLayout {

    @Bind(R.id.rowTitle)
    TextViewLight title;

    @Bind(R.id.rowDesc)
    TextViewLight desc;

    @Bind(R.id.rowValue)
    TextViewSemiBold value;

    private Context context;
    private  String titleStr;
    private String descStr;
    private String valueStr;
    private int titleColor;
    private int descColor;
    private int valueColor;
    /**
     * Vertical bias the layout gives the title, kept so setDesc can put it back after centering.
     */
    private float titleBias;

    public LimitsAndFeesRow(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public LimitsAndFeesRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public LimitsAndFeesRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs, defStyleAttr);
    }

    /**
     * The setters run after init because they write to views that exist only once the layout is
     * inflated and bound. With an empty desc, this row starts with the title centered and the
     * description hidden.
     */
    public LimitsAndFeesRow(Context context, String title, String desc, String value) {
        super(context);
        this.context = context;
        init(null, 0);
        setTitle(title);
        setDesc(desc);
        setValue(value);
    }


    protected void init(AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.fees_and_limits_row, this);

        ButterKnife.bind(this);
        // Read before any setDesc call changes it, so it holds the layout's own value.
        titleBias = ((ConstraintLayout.LayoutParams) title.getLayoutParams()).verticalBias;

        if (attrs != null) {
            // Load attributes (indices into R.styleable.LimitsAndFeesRow)
            final TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.LimitsAndFeesRow);

            titleStr = a.getString(2);
            descStr = a.getString(0);
            valueStr = a.getString(4);
            // Colors absent from the XML fall back to black for the title and greeny_blue for
            // description and value.
            titleColor = a.getColor(
                    3,
                    getResources().getColor(R.color.black));
            descColor = a.getColor(
                    1,
                    getResources().getColor(R.color.greeny_blue));
            valueColor = a.getColor(
                    5,
                    getResources().getColor(R.color.greeny_blue));

            title.setText(titleStr);
            title.setTextColor(titleColor);
            desc.setText(descStr);
            desc.setTextColor(descColor);
            value.setText(valueStr);
            value.setTextColor(valueColor);

            // Only hides the description here; the title keeps its layout bias, unlike in setDesc.
            if (TextUtils.isEmpty(descStr)) {
                desc.setVisibility(GONE);
            }

            a.recycle();
        }
    }

    public void setTitle(String title) {
        titleStr = title;
        this.title.setText(titleStr);
    }

    public void setDesc(String desc) {
        descStr = desc;

        this.desc.setText(descStr);

        // Center title by changing vertical bias, or restore the layout's bias when shown
        ((ConstraintLayout.LayoutParams)title.getLayoutParams()).verticalBias =
                TextUtils.isEmpty(descStr) ? 0.5f : titleBias;
        // Handing the same params back requests a new layout; changing the bias field alone does
        // not.
        title.setLayoutParams(title.getLayoutParams());

        // Example: setDesc("") gives bias 0.5 and GONE, and a later setDesc("2%") restores
        // titleBias and VISIBLE. TextUtils.isEmpty treats null like "".
        this.desc.setVisibility(TextUtils.isEmpty(descStr) ? GONE : VISIBLE);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it before applying it.
     */
    public void setDescColor(int colorResId) {
        descColor = getResources().getColor(colorResId);
        desc.setTextColor(descColor);
    }

    public void setValue(String value) {
        valueStr = value;
        this.value.setText(valueStr);
    }
}

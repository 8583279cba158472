/*
 * Builds a labelled spinner by inflating R.layout.labelled_spinner into itself and then finding
 * the label, spinner and divider in it, so that layout must hold those three ids. Both
 * constructors run the same init, which reads the label once; callers can change it later through
 * getLabel. The inner Spinner reports to this view, which passes each callback on to the listener
 * set last, and drops callbacks while none is set. Each of the three adapter setters replaces
 * whatever adapter the spinner had before.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.ui.adapter.CardSpinnerAdapter;

/**
 * A Spinner with a label above it and a divider line below it. The label text is the element's
 * android:hint; without one the label is hidden. Selections are reported through
 * OnItemChosenListener, with this view as the labelledSpinner argument.
 */
public class LabelledSpinner extends LinearLayout implements AdapterView.OnItemSelectedListener {

    private TextView mLabel;
    /**
     * Protected so subclasses can drive the inner spinner directly, as
     * LabelledSpinnerLiveRatesCurrency does to open it.
     */
    protected Spinner mSpinner;
    private View mDivider;
    private OnItemChosenListener mOnItemChosenListener;

    public interface OnItemChosenListener {
        void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id);

        void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView);
    }

    public LabelledSpinner(Context context) {
        super(context);
        init(null);
    }

    public LabelledSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Inflation must come first: the findViewById calls below only find these children once
        // they are attached to this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.labelled_spinner, this, true);
        mLabel = (TextView) findViewById(R.id.labelledSpinnerLabel);
        mSpinner = (Spinner) findViewById(R.id.labelledSpinnerSpinner);
        mDivider = findViewById(R.id.labelledSpinnerDivider);

        // A one-entry attribute array, so index 0 below is android:hint.
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence label = a.getText(0);
        a.recycle();
        mLabel.setText(label);
        // isEmpty treats null and "" alike, so a missing or blank hint both give GONE, which also
        // frees the label's space in the column.
        if (TextUtils.isEmpty(label)) {
            mLabel.setVisibility(GONE);
        }

        mSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Fills the spinner with the entries of a string-array resource.
     */
    public void setItemsArray(int arrayResId) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), arrayResId, R.layout.custom_spinner_item);
        // The closed spinner uses custom_spinner_item and the open list uses
        // custom_spinner_dropdown_item.
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
    }

    public void setCustomAdapter(ArrayAdapter<?> adapter) {
        mSpinner.setAdapter(adapter);
    }

    /**
     * Shows the debit card types (load_card_type_names) with their brand icons.
     */
    public void setCardAdater() {
        // A fresh adapter is built on each call and replaces the current one.
        mSpinner.setAdapter(new CardSpinnerAdapter(getContext()));
    }

    public void setSelection(int position) {
        mSpinner.setSelection(position);
    }

    public TextView getLabel() {
        return mLabel;
    }

    public View getDivider() {
        return mDivider;
    }

    public void setOnItemChosenListener(OnItemChosenListener listener) {
        mOnItemChosenListener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mOnItemChosenListener != null) {
            mOnItemChosenListener.onItemChosen(this, parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (mOnItemChosenListener != null) {
            mOnItemChosenListener.onNothingChosen(this, parent);
        }
    }
}

/*
 * Date field that opens a DatePickerDialog on click instead of taking typed text. setInitialDate
 * stores year, month and day, installs the click listener and shows the date as text. The dialog
 * opens at the stored date, and a picked date updates the stored fields, the text and the optional
 * listener, which also receives this view's id. The hint captured at construction becomes the
 * dialog title.
 */
package com.calmerio.android.ui.views;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

public class ClickToPickDateEditText extends EditText {

    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day, int id);
    }

    /**
     * The month is zero-based, as from Calendar and DatePicker, and is shown one-based: the third
     * month appears as 3.
     */
    private int month, day, year;
    /**
     * Read once in each constructor, so a hint set later does not change the dialog title.
     */
    private CharSequence mHint;
    private OnDateSetListener onDateSetListener;

    public ClickToPickDateEditText(Context context) {
        super(context);
        mHint = getHint();
    }

    public ClickToPickDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHint = getHint();
    }

    public ClickToPickDateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHint = getHint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickToPickDateEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHint = getHint();
    }

    public void setInitialDate(Calendar c){
        // Calendar.MONTH is zero-based and is passed through unchanged.
        setInitialDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Until this runs no click listener is installed, so a click opens no dialog; each call
     * installs a new listener.
     */
    public void setInitialDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

        configureOnClickListener();
        setText(formatDate(year, month, day));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reapplied on every draw, so the field cannot take focus and stays clickable, whatever
        // XML or earlier code set.
        setFocusable(false);
        setClickable(true);
    }

    private String formatDate(int year, int month, int day){
        // No zero padding and a one-based month, so zero-based month 2 and day 5 of a year show as
        // "<year>-3-5".
        return year + "-" + (month + 1) + "-" + day;
    }

    private void configureOnClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the stored date, which onDateSet keeps in step with the
                // latest pick.
                DatePickerDialog datePickerDialog = new DatePickerDialog(v.getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                ClickToPickDateEditText.this.year = year;
                                ClickToPickDateEditText.this.month = month;
                                ClickToPickDateEditText.this.day = dayOfMonth;
                                ClickToPickDateEditText.this.setText(formatDate(year, month, dayOfMonth));
                                // The listener gets the zero-based month and this view's id, so
                                // one listener can serve several date fields.
                                if (onDateSetListener!=null)
                                    onDateSetListener.onDateSet(year, month, dayOfMonth, getId());
                            }
                        }, year, month, day);
                // The title is the hint captured at construction, null if none was set.
                datePickerDialog.setTitle(mHint);
                datePickerDialog.show();
            }
        });
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        onDateSetListener = listener;
    }
}

/*
 * A dialog that lets the user pick a month and a year with two number pickers. A factory stores
 * the starting month and year as arguments, and onCreate reads them. onViewCreated fills in
 * defaults, sets up the pickers and copies back the values they settled on. Every change on either
 * picker, and the done button, forwards the current pair to a DatePicker.OnDateChangedListener,
 * taken from the host or set directly; the getters expose the last known pair.
 */
package com.calmerio.android.ui.shared.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class MonthYearPickerFragment extends DialogFragment {

    @Bind(R.id.numberPicker1)
    NumberPicker mMonthPicker;
    @Bind(R.id.numberPicker2)
    NumberPicker mYearPicker;
    @Bind(R.id.buttonDone)
    BottomButton buttonDone;
    int mYear;
    int mMonth;
    DatePicker.OnDateChangedListener mOnDateChangedListener;

    /**
     * Expects "month/year". For "7/abc" the month parses to 7, then the year parse throws and is
     * swallowed, leaving year 0. Null input, a string without exactly one slash, or a non-numeric
     * month all give 0 and 0, which onViewCreated later replaces with defaults.
     */
    public static MonthYearPickerFragment getInstance(String date) {
        int mon = 0, yr = 0;
        try {
            String[] spl = date.split("/");
            if (spl.length == 2) {
                mon = Integer.parseInt(spl[0]);
                yr = Integer.parseInt(spl[1]);
            }
        } catch (Exception e) {
            //ignore
        }
        return getInstance(mon, yr);
    }

    public static MonthYearPickerFragment getInstance(int month, int year) {
        MonthYearPickerFragment f = new MonthYearPickerFragment();
        Bundle b = new Bundle();
        b.putInt("month", month);
        b.putInt("year", year);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mYear = getArguments().getInt("year");
        mMonth = getArguments().getInt("month");
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.datepicker_mon_yr_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        Calendar cl = Calendar.getInstance();
        // A value of 0 from the arguments means unset: the year falls back to the current year and
        // the month to 1.
        if (mYear == 0) {
            mYear = cl.get(Calendar.YEAR);
        }
        if (mMonth == 0) {
            mMonth = 1;
        }

        // Short month names keyed by name, with 0-based month values. Each value is used as the
        // array index, so items[0] holds the first month.
        Map<String, Integer> d = cl.getDisplayNames(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        String items[] = new String[d.values().size()];
        for (Map.Entry<String, Integer> item : d.entrySet()) {
            items[item.getValue()] = item.getKey();
        }

        // Displayed values are indexed from the picker's minimum, so picker value 1 shows
        // items[0]. The month values themselves stay 1-based, from 1 to 12.
        mMonthPicker.setDisplayedValues(items);
        mYearPicker.setMinValue(cl.get(Calendar.YEAR));
        // Years on offer run from the current year through 20 years ahead.
        mYearPicker.setMaxValue(cl.get(Calendar.YEAR) + 20);
        mYearPicker.setValue(mYear);
        mMonthPicker.setValue(mMonth);
        // Reading the values back after setValue keeps the fields equal to what the pickers
        // actually show when a passed value lies outside their range.
        mYear = mYearPicker.getValue();
        mMonth = mMonthPicker.getValue();

        // Each scroll updates the field and notifies at once, so the listener can be called many
        // times before done is pressed.
        mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mMonth = newVal;
                callback();
            }
        });
        mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mYear = newVal;
                callback();
            }
        });
    }

    /**
     * The view argument is null and the day is 0. The month is handed over 1-based (1 to 12), not
     * as DatePicker's 0-based month.
     */
    private void callback() {

        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(null, mYear, mMonth, 0);
        }
    }

    /**
     * Both overloads lead to the same check, and if both run it just assigns the same host again.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachCommon(activity);
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        onAttachCommon(c);
    }

    /**
     * Only a host that implements the listener is taken. A listener set earlier through
     * setOnDateChangedListener is replaced if the host qualifies and kept otherwise.
     */
    public void onAttachCommon(Context c) {
        if (c instanceof DatePicker.OnDateChangedListener) {
            mOnDateChangedListener = (DatePicker.OnDateChangedListener) c;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.buttonDone)
    void onActionButton() {
        callback();
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public DatePicker.OnDateChangedListener getOnDateChangedListener() {
        return mOnDateChangedListener;
    }

    public void setOnDateChangedListener(DatePicker.OnDateChangedListener mOnDateChangedCallback) {
        this.mOnDateChangedListener = mOnDateChangedCallback;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }


    /**
     * The month is padded to two digits, so month 3 gives "03", followed by a slash and the year
     * as stored.
     */
    public String getDisplayMonthYear() {
        return String.format("%02d/%d", mMonth, mYear);
    }
}

/*
 * Embeds a DatePicker limited to dates between 120 and 18 years before now, starting on the time
 * passed to getInstance or on now, and passes each date change on to a listener. onViewCreated
 * binds the views, computes the default range and start date, then calls initialize, which applies
 * them to the picker. setTimeSettings can change them later and runs initialize again. The
 * listener comes from the host context at attach or from setOnDateChangedListener, and is read as
 * each change happens, so replacing it needs no re-initialization.
 */
package com.calmerio.android.ui.shared.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;

import java.util.Calendar;

public class DatePickerFlatFragment extends Fragment {

    @Bind(R.id.datePicker)
    DatePicker datePicker;

    @Bind(R.id.buttonDone)
    BottomButton buttonDone;

    Calendar mCurrentTime;
    /**
     * Holds the latest selectable date as a Calendar; it defaults to 18 years before now.
     */
    Calendar mMaxMilliseconds;
    Calendar mMinDateTime;

    DatePicker.OnDateChangedListener mOnDateChangedListener;

    /**
     * The time in milliseconds since the epoch travels in the arguments, so a recreated fragment
     * starts on the same date.
     */
    public static DatePickerFlatFragment getInstance(long timeInMilliSecs) {
        DatePickerFlatFragment datePickerFragment = new DatePickerFlatFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("timeInMilliSecs", timeInMilliSecs);
        datePickerFragment.setArguments(bundle);
        return datePickerFragment;
    }

    /**
     * A null argument keeps the current value. onViewCreated overwrites all three calendars with
     * defaults (the current one from the getInstance time, if given), so values set here before
     * then are lost.
     */
    public void setTimeSettings(Calendar currentDateTime, Calendar minDateTime, Calendar maxDateTime) {
        if (maxDateTime != null) {
            this.mMaxMilliseconds = maxDateTime;
        }
        if (currentDateTime != null) {
            this.mCurrentTime = currentDateTime;
        }
        if (minDateTime != null) {
            this.mMinDateTime = minDateTime;
        }
        initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.datepicker_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mMaxMilliseconds = Calendar.getInstance();
        mMinDateTime = Calendar.getInstance();
        // Both bounds move back from now by whole years, keeping month and day, so the default
        // range spans 102 years.
        mMaxMilliseconds.add(Calendar.YEAR, -18);
        mMinDateTime.add(Calendar.YEAR, -120);
        mCurrentTime = Calendar.getInstance();
        Bundle arguments = getArguments();
        // Without arguments or without this key, the start date stays at now.
        if (arguments != null && arguments.containsKey("timeInMilliSecs")) {
            mCurrentTime.setTimeInMillis(arguments.getLong("timeInMilliSecs"));
        }
        initialize();
    }

    private void initialize() {
        // datePicker is null before onViewCreated binds it and after onDestroyView unbinds it, so
        // a call then changes nothing on screen.
        if (datePicker == null) {
            return;
        }
        // Calendar months are zero-based like DatePicker's, so the month passes through unchanged;
        // March is 2 on both sides.
        datePicker.init(mCurrentTime.get(Calendar.YEAR),
                mCurrentTime.get(Calendar.MONTH),
                mCurrentTime.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    // Reads mOnDateChangedListener at each change, so a listener set after
                    // initialize still receives events; with none set, changes go nowhere.
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (mOnDateChangedListener != null) {
                            mOnDateChangedListener.onDateChanged(view, year, monthOfYear, dayOfMonth);
                        }
                    }
                });

        datePicker.setMaxDate(mMaxMilliseconds.getTimeInMillis());
        datePicker.setMinDate(mMinDateTime.getTimeInMillis());
        // The done button is hidden every time initialize runs.
        buttonDone.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachCommon(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachCommon(context);
    }

    /**
     * A listener set earlier through setOnDateChangedListener is replaced only when the host
     * implements the interface; otherwise it is kept.
     */
    public void onAttachCommon(Context context) {
        if (context instanceof DatePicker.OnDateChangedListener) {
            mOnDateChangedListener = (DatePicker.OnDateChangedListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public DatePicker.OnDateChangedListener getOnDateChangedListener() {
        return mOnDateChangedListener;
    }

    public void setOnDateChangedListener(DatePicker.OnDateChangedListener mOnDateChangedListener) {
        this.mOnDateChangedListener = mOnDateChangedListener;
    }
}

/*
 * Shows a date picker dialog whose starting date and optional minimum and maximum come from the
 * fragment arguments that getInstance fills. onCreate reads the arguments into fields, and
 * onViewCreated binds the views and applies the start date and the bounds. Each date change is
 * passed on to a listener, which is either set by the caller or taken from the host when the host
 * implements the picker's listener interface. The done button only dismisses, so the chosen date
 * reaches the outside only through those change callbacks.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.ui.views.BottomButton;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

	@Bind(R.id.datePicker)
	DatePicker datePicker;

	@Bind(R.id.buttonDone)
	BottomButton buttonDone;

	Calendar mCalendar;

	private long minDate, maxDate;

	DatePicker.OnDateChangedListener mOnDateChangedListener;

	/**
	 * The values go into the arguments bundle rather than fields, so onCreate can read them back
	 * after the fragment is recreated. Pass 0 as the time to start at now, and 0 for either bound
	 * to leave it unset.
	 */
	public static DatePickerFragment getInstance(long timeInMilliSecs, long minDate, long maxDate) {
		DatePickerFragment fragment = new DatePickerFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("timeInMilliSecs", timeInMilliSecs);
		bundle.putLong("MinDate", minDate);
		bundle.putLong("MaxDate", maxDate);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long timeInMilliSecs = getArguments().getLong("timeInMilliSecs");
		minDate = getArguments().getLong("MinDate");
		maxDate = getArguments().getLong("MaxDate");
		mCalendar = Calendar.getInstance();
		// A value of 0 or below leaves the calendar at the current time.
		if (timeInMilliSecs > 0)
			mCalendar.setTimeInMillis(timeInMilliSecs);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.datepicker_layout, null);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		// Calendar's month is zero-based, as the picker expects. The inner listener reads
		// mOnDateChangedListener on every change, so a listener assigned after the view is built
		// still gets callbacks.
		datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {
			@Override public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (mOnDateChangedListener != null) {
					mOnDateChangedListener.onDateChanged(view, year, monthOfYear, dayOfMonth);
				}
			}
		});
		// Zero means no bound, and both bounds apply when both are given. With neither given, the
		// picker cannot go past now.
		if (minDate != 0) {
			datePicker.setMinDate(minDate);
		}
		if (maxDate != 0) {
			datePicker.setMaxDate(maxDate);
		} else if (minDate == 0) {
			datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
		}
	}

	@SuppressWarnings("deprecation") @Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		onAttachCommon(activity);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		onAttachCommon(context);
	}

	/**
	 * Uses the host as date change listener if it implements one.
	 * @param context the context the fragment is attached to
	 */
	public void onAttachCommon(Context context) {
		// The method only assigns, so running it from both onAttach overloads does no harm. A
		// listener passed earlier to setOnDateChangedListener is replaced when the host implements
		// the interface.
		if (context instanceof DatePicker.OnDateChangedListener) {
			mOnDateChangedListener = (DatePicker.OnDateChangedListener) context;
		}
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields so the fragment keeps no views after its view is destroyed.
		ButterKnife.unbind(this);
	}

	@OnClick(R.id.buttonDone) void onActionButton() {
		dismiss();
	}

	@Override public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	public DatePicker.OnDateChangedListener getOnDateChangedListener() {
		return mOnDateChangedListener;
	}

	public void setOnDateChangedListener(DatePicker.OnDateChangedListener onDateChangedListener) {
		mOnDateChangedListener = onDateChangedListener;
	}

}

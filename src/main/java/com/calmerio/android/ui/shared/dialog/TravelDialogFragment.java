/*
 * Collects a trip's destination and its leaving and returning dates in a dialog, and reports
 * cancellation to the host when the host implements IDialogInterface. Each date field opens a
 * DatePickerDialog. The picker's range is bounded by today and by the other field's date, which is
 * read back from the "dd/MM/yyyy" text this class writes. The destination field is an
 * AutoCompleteTextView filled from the sorted country list in the app preferences, with the first
 * entry hidden from the dropdown. The cancel button, dialog cancel and dialog dismiss each call
 * onCancelDialog.
 */
package com.calmerio.android.ui.shared.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.Country;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class TravelDialogFragment extends WSWonkyDialogBase {


	public interface IDialogInterface
	{
		public void onSaveTravelDetails( String where, String fromDate, String toDate );
		public void onCancelDialog();
	}

	IDialogInterface mIDialogInterface;

	@Bind(R.id.textViewDateFrom) TextView mTextViewDateLeavingOn;
	@Bind(R.id.textViewWhere) AutoCompleteTextView mTextViewWhere;
	@Bind(R.id.textViewDateTo) TextView mTextViewDateReturning;

	/**
	 * Both onAttach overloads lead to onAttachCommon. If both run, the same host is simply
	 * assigned again.
	 */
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
	 * A host that does not implement the interface leaves mIDialogInterface null, and each
	 * callback below checks for that.
	 */
	public void onAttachCommon(Context activity ) {
		if (activity instanceof  IDialogInterface)
		{
			mIDialogInterface = (IDialogInterface) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated against the container without attaching, so its root layout
		// params resolve against the container.
		View rootView = inflater.inflate(R.layout.fragment_travel_dialog_layout, container, false);
		ButterKnife.bind(this, rootView);

		getDialog().getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;

		// The adapter needs mTextViewWhere, so it is set up only after binding.
		initCountrySpinner();

		return rootView;
	}

	@OnClick(R.id.bottonAddTravelDetails) void onAddTravelDetails()
	{
		if (mIDialogInterface != null) {
		}
	}

	@OnClick(R.id.imageButtonCancel) void onCancel()
	{
		if (mIDialogInterface != null) {
			mIDialogInterface.onCancelDialog();
		}
	}

	@OnClick(R.id.textViewDateFrom) void onFromDate()
	{
		// Concatenating with "" turns the CharSequence into a String. Empty or unparsable text
		// yields a null Calendar, which means the other date puts no limit on the picker.
		String toDate = "" + mTextViewDateReturning.getText();
		Calendar toDateCalendar = getCalendarFromString(toDate);
		// When picking the leaving date, the returning date becomes the upper limit; onToDate uses
		// the leaving date as the lower limit instead.
		onDatePicking(mTextViewDateLeavingOn, true, toDateCalendar);
	}

	@OnClick(R.id.textViewDateTo) void onToDate()
	{
		String fromDate = "" + mTextViewDateLeavingOn.getText();
		Calendar fromDateCalendar = getCalendarFromString(fromDate);
		onDatePicking(mTextViewDateReturning, false, fromDateCalendar );
	}

	public void onDatePicking( final TextView textView , boolean datePickingFrom, Calendar limit )
	{
		Date today = new Date();
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		try {
			String textViewString = "" + textView.getText();
			// A field that already holds a date opens the picker on that date. If parsing fails,
			// the null Calendar throws before year is reassigned, and the outer catch keeps
			// today's values.
			if ( !textViewString.isEmpty() )
			{
				Calendar textViewDate = getCalendarFromString(textViewString);
				year = textViewDate.get(Calendar.YEAR);
				try
				{
					month = textViewDate.get(Calendar.MONTH);
					day = textViewDate.get(Calendar.DAY_OF_MONTH);
				} catch (Exception e) { }
			}
		}
		catch (Exception ee) {
			/* do nothing */
		}
		DatePickerDialog dpd = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
										  int dayOfMonth)
					{

						// Display Selected date in textbox
						textView.setText( String.format("%02d/%02d/%02d", dayOfMonth, monthOfYear+1, year) );
					}
				}, year, month, day);
		try
		{
			if ( limit == null )
			{
				// The minimum is one second before now, so today, taken from c just earlier, stays
				// in range.
				dpd.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);
			}
			else
			{
				if ( datePickingFrom )
				{
					// A leaving date may run from today up to the returning date.
					dpd.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);
					dpd.getDatePicker().setMaxDate(limit.getTimeInMillis());
				}
				else
				{
					// A returning date has only a lower bound, the leaving date; today is not
					// enforced here.
					dpd.getDatePicker().setMinDate(limit.getTimeInMillis());
				}
			}
		}
		catch (Exception e)
		{
			// If setting a bound fails, the error is logged and the picker still opens with
			// whatever bounds were already applied.
			Timber.e(e,"date min/max setting exception");
		}
		dpd.show();
	}

	@NonNull
	private Calendar getCalendarFromString(String textViewString) {
		Calendar limitCalendar = null;
		try {
			DateFormat format = new SimpleDateFormat( "dd/MM/yyyy", Locale.UK);
			Date limitDate  = format.parse(textViewString);
			limitCalendar = Calendar.getInstance();
			limitCalendar.setTime(limitDate);
		}
		catch (Exception e)
		{
			/* do nothing */
		}
		return limitCalendar;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mIDialogInterface != null) {
			mIDialogInterface.onCancelDialog();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mIDialogInterface != null) {
			mIDialogInterface.onCancelDialog();
		}
	}

	private void initCountrySpinner()
	{
		List<Country> countryList = CalmeRioApp.getInstance().getAppPreferences().getCountries();
		// Sorts the returned list in place by Country's natural ordering, so entry 0 after sorting
		// is the one hidden below.
		Collections.sort(countryList);

		ArrayAdapter<Country> adapter = new ArrayAdapter<Country>( getActivity() , R.layout.custom_dropdown_locations, countryList) {

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {

				// Position 0 becomes a zero-height view set to GONE, so it never shows, although
				// the adapter still counts it.
				if (position == 0) {
					// Hide the first entry
					TextView tv = new TextView(getContext());
					tv.setHeight(0);
					tv.setVisibility(View.GONE);
					return tv;
				}
				else {
					// Passing null instead of convertView forces a new row, so the hidden view
					// from position 0 is never recycled into a real entry.
					return super.getDropDownView(position, null, parent);
				}
			}
		};

		adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
		mTextViewWhere.setAdapter(adapter);
		// AutoCompleteTextView treats a threshold at or below zero as 1, so suggestions start
		// after one typed character.
		mTextViewWhere.setThreshold(0);
		mTextViewWhere.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}



}

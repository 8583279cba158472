/*
 * Collects a destination and a leaving and returning date for the current swap and sends them to
 * the server. Every edit in the three fields reruns validateForm, which turns the bottom button on
 * or off. The location list is fetched from the API, immediately when hosted by
 * SwapDetailsActivity and otherwise through refresh, and fills the destination dropdown. In
 * SwapDetailsActivity the saved trip from SwapSelector also prefills and locks fields, and
 * validation switches to half-filled rules. Saving maps the typed name to a location code, turns
 * dd/MM/yyyy dates into yyyy-MM-dd and closes the activity on success.
 */
package com.calmerio.android.ui.swap.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Location;
import com.calmerio.android.domain.TripLocation;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.swap.details.SwapDetailsActivity;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.util.helper.AppConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class TravelDetailsFragment extends FragmentSwapBase implements TextWatcher {

    /**
     * Screen name reported to Firebase each time the view is created.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.TRAVEL_DETAILS_PAGE;

    @Bind(R.id.textViewDateFrom)
    TextView mTextViewDateLeavingOn;

    @Bind(R.id.textViewWhere)
    AutoCompleteTextView mTextViewWhere;
    @Bind(R.id.textViewDateTo)
    TextView mTextViewDateReturning;
    @Bind(R.id.bottonAddTravelDetails)
    BottomButton mBottomButton;
    /**
     * True only when hosted by SwapDetailsActivity; then validateForm defers to
     * validateHalfFilledForm, which ignores fields that were locked by prefilling.
     */
    private boolean isHalfFilledMode = false;
    /**
     * Starts empty, so until a fetch succeeds no typed destination can be matched and saveLocation
     * stops with the invalid-name error.
     */
    List<Location> mLocationList = new ArrayList<>();

    public TravelDetailsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_travel_layout, container, false);
        ButterKnife.bind(this, view);

        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);

        // The button starts off; only a text change, through validateForm, can turn it on.
        mBottomButton.setEnable(false);

        mTextViewDateLeavingOn.addTextChangedListener(this);
        mTextViewWhere.addTextChangedListener(this);
        mTextViewDateReturning.addTextChangedListener(this);

        // Outside SwapDetailsActivity nothing is fetched here, and the dropdown stays empty until
        // refresh is called.
        if(getActivity() instanceof SwapDetailsActivity){
            isHalfFilledMode = true;
            refresh();
        }

        return view;
    }

    @Override
    public void refresh() {
        super.refresh();
        getLocations();
    }

    public void getLocations() {

        showLoading(true);

        CalmeRioApp.getInstance().getApiManager().getTravelLocations(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), Locale.getDefault().getLanguage(), new CalmeRioCallback<List<Location>>() {
            @Override
            public void onSuccess(List<Location> responseBody) {
                // Any exception here is logged, and the dropdown may be left without an adapter.
                try {
                    showLoading(false);
                    // The same list object goes to initCountrySpinner, which sorts it in place, so
                    // mLocationList ends up sorted too.
                    mLocationList = responseBody;
                    initCountrySpinner(responseBody);
                } catch (Exception ex) {
                    Timber.e(ex, "initCountrySpinner");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showLoading(false);
            }
        });

    }

    /**
     * Validates, resolves the destination to its code, converts both dates and posts them with the
     * current swap reference. For example, "Spain" with 05/03/2024 to 12/03/2024 sends Spain's
     * code, "2024-03-05" and "2024-03-12".
     */
    public void saveLocation() {

        if (!validateForm()) {
            return;
        }

        // Stays empty when the destination is blank, which validateForm allows when both dates are
        // given.
        String locationCode = "";
        if (!TextUtils.isEmpty(mTextViewWhere.getText().toString())) {
            // Matching uses the exact full name, ignoring case; a partial name is rejected with a
            // field error and the request is not sent.
            Location locationDetails = findLocation(mLocationList, mTextViewWhere.getText().toString());
            if (locationDetails != null) {
                locationCode = locationDetails.locationCode;
            } else {
                mTextViewWhere.setError(getString(R.string.please_valid_country_name));
                mTextViewWhere.requestFocus();
                return;
            }
        }

        showLoading(true);

        String swapRefrence = SwapSelector.get().getSwapRefrence();
        // A blank or unparseable date becomes "", so a destination-only save sends empty dates.
        String dateFrom = getDateInDashedFormat(mTextViewDateLeavingOn.getText());
        String dateTo = getDateInDashedFormat(mTextViewDateReturning.getText());

        CalmeRioApp.getInstance().getApiManager().sendSwapTrip(
                CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                swapRefrence,
                locationCode,
                dateFrom,
                dateTo,
                new CalmeRioCallback<String>() {
                    // The activity finishes only when the request succeeds; on failure the form stays open.
                    @Override
                    public void onSuccess(String responseBody) {
                        getActivity().finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showLoading(false);
                        Timber.e("sendSwapTrip failed: %d %s", errorCode, errorMessage);
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
        );

    }

    /**
     * In full mode the three fields must agree: both dates without a destination, the destination
     * without dates, or all three. For example, a destination with only a leaving date gives
     * false.
     */
    private boolean validateForm() {
        if(isHalfFilledMode){
            return validateHalfFilledForm();
        }
        boolean status =
                !TextUtils.isEmpty(mTextViewWhere.getText());

        String dateFrom = getDateInDashedFormat(mTextViewDateLeavingOn.getText());
        String dateTo = getDateInDashedFormat(mTextViewDateReturning.getText());

        // A date counts as entered only if it parses as dd/MM/yyyy; any other text counts as
        // empty.
        boolean isFromEntered = !TextUtils.isEmpty(dateFrom);
        boolean isToEntered = !TextUtils.isEmpty(dateTo);

        // valid with both dates only, the destination only, or all three filled
        status = (!status && isFromEntered && isToEntered) || (status && !isFromEntered && !isToEntered) || (status && isFromEntered && isToEntered);

        // Updating the button here lets afterTextChanged keep it in step with every edit.
        mBottomButton.setEnable(status);
        return status;
    }

    /**
     * Valid if an editable destination is filled, or both dates are filled and both date views are
     * editable. Fields locked by fillWithTravelInfo never make the form valid, so a fully
     * prefilled trip leaves the button off.
     */
    private boolean validateHalfFilledForm() {
        boolean status = false;
        /*
            as the swap is half-filled so the enable flags will decide wether to validate it or not
         */
        boolean isWhereEntered = !TextUtils.isEmpty(mTextViewWhere.getText());
        if(isWhereEntered && mTextViewWhere.isEnabled()){
            status = true;
        }

        String dateFrom = getDateInDashedFormat(mTextViewDateLeavingOn.getText());
        String dateTo = getDateInDashedFormat(mTextViewDateReturning.getText());

        boolean isFromEntered = !TextUtils.isEmpty(dateFrom);
        boolean isToEntered = !TextUtils.isEmpty(dateTo);

        if(isFromEntered && isToEntered && mTextViewDateLeavingOn.isEnabled() && mTextViewDateReturning.isEnabled()){
            status = true;
        }

        mBottomButton.setEnable(status);
        return status;
    }

    @OnClick(R.id.textViewDateFrom)
    void onFromDate() {

        // The returning date becomes the upper bound for the leaving date.
        String s = "" + mTextViewDateReturning.getText();

        // Null when the returning field is blank or unparseable; onDatePicking then applies only
        // the one-year-back minimum.
        Calendar maxDate = getCalendarFromString(s);

        onDatePicking(mTextViewDateLeavingOn, true, maxDate);
    }

    @OnClick(R.id.textViewDateTo)
    void onToDate() {

        String s = "" + mTextViewDateLeavingOn.getText();

        // The leaving date becomes the lower bound for the returning date; it is passed in the
        // maxDate parameter but used as a minimum.
        Calendar minDate = getCalendarFromString(s);

        onDatePicking(mTextViewDateReturning, false, minDate);

    }

    @OnClick(R.id.bottonAddTravelDetails)
    void onAddTravelDetails() {
        saveLocation();
    }

    /**
     * Opens a date picker at the field's current date, or at today if it has none, and writes the
     * picked date back as dd/MM/yyyy. The third argument is the maximum for the leaving date and
     * the minimum for the returning date.
     */
    public void onDatePicking(final TextView textView, boolean isLeavingDate, Calendar maxDate) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);

        String date = textView.getText() + "";
        if (date != null && date.length() > 0) {
            try {
                // An unparseable date gives null here; the exception from reading it is swallowed
                // and the picker keeps today's year, month and day.
                Calendar calsaved = getCalendarFromString(date);

                try {
                    year = (calsaved.get(Calendar.YEAR));
                    month = calsaved.get(Calendar.MONTH);
                    day = calsaved.get(Calendar.DATE);
                } catch (Exception ex) {

                }
            } catch (Exception ex) {
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at 0, hence the +1. For 5 March 2024 monthOfYear is 2,
                // giving "05/03/2024", which is the form getCalendarFromString parses.
                textView.setText(String.format("%02d/%02d/%02d", dayOfMonth, monthOfYear + 1, year));
            }
        }, year, month, day);

        // No bound: minimum one year back. Leaving date: that minimum plus a maximum at the
        // returning date. Returning date: minimum at the leaving date and no one-year floor.
        if (maxDate == null) {
            setMinimumDate(datePickerDialog);
        }
        else if(isLeavingDate) {
            try {
                setMinimumDate(datePickerDialog);

                datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
            } catch (Exception ex) {
                Timber.e(ex, "setMinDate/setMaxDate");
            }
        }
        else{/* for returning date */
            datePickerDialog.getDatePicker().setMinDate(maxDate.getTimeInMillis());
        }
        datePickerDialog.show();
    }

    /**
     * Sets the earliest selectable date to one year before now, at the current time of day; for
     * example, on 10 June 2024 it is 10 June 2023.
     */
    private void setMinimumDate(DatePickerDialog datePickerDialog) {
        try {
            Calendar minCalendar = Calendar.getInstance();
            minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 1);
            datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
        } catch (Exception ex) {
            Timber.e(ex, "setMinDate");
        }
    }

    @NonNull
    private Calendar getCalendarFromString(String date) {
        Calendar calsaved = null;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 31/02/2024
            // rolls over into March rather than failing.
            Date dateSaved = new SimpleDateFormat("dd/MM/yyyy", Locale.UK).parse(date);
            calsaved = Calendar.getInstance();
            calsaved.setTime(dateSaved);
        } catch (Exception ex) {

        }
        // Returns null when parsing fails, including for an empty string.
        return calsaved;
    }

    /**
     * Turns a server timestamp such as "2024-03-05T00:00:00" into "05/03/2024" and sets the view's
     * enabled state. Input must split into exactly two parts on 'T' and three on '-'; otherwise,
     * or on null, neither the text nor the enabled state changes.
     */
    public static void setDateInDashedFormat(String input, TextView textView, boolean isEnabled) {
        if (input != null) {
            try {
                String[] dateSeperator = input.split("T");

                if (dateSeperator.length == 2) {
                    String[] datesSeperator = dateSeperator[0].split("-");

                    if (datesSeperator.length == 3) {
                        textView.setText(datesSeperator[2] + "/" + datesSeperator[1] + "/" + datesSeperator[0]);
                        // The enabled flag changes only on a successful conversion; this fragment
                        // passes false to lock prefilled dates.
                        textView.setEnabled(isEnabled);
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    @NonNull
    public static String getDateInDashedFormat(CharSequence text) {

        try {
            Date dateSaved = new SimpleDateFormat("dd/MM/yyyy", Locale.UK).parse(text + "");
            Calendar calsaved = Calendar.getInstance();
            calsaved.setTime(dateSaved);

            int datedayOfMonth = calsaved.get(Calendar.YEAR);
            int datemonthOfYear = calsaved.get(Calendar.MONTH);
            int datedate = calsaved.get(Calendar.DATE);

            return String.format("%02d-%02d-%02d", datedayOfMonth, datemonthOfYear + 1, datedate);

        } catch (Exception ex) {

        }

        return "";
    }

    private void initCountrySpinner(List<Location> locationList) {
        // A null list or a detached fragment leaves the dropdown without an adapter.
        if (locationList == null || getContext() == null) {
            return;
        }

        // Sorts in the locations' own natural order, which also reorders mLocationList.
        Collections.sort(locationList);

        final ArrayAdapter adapter = new ArrayAdapter<Location>(getActivity(), R.layout.custom_dropdown_locations, locationList) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Passing null for convertView makes every dropdown row inflate fresh instead of
                // reusing a recycled view.
                return super.getDropDownView(position, null, parent);
            }

        };

        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

        mTextViewWhere.setAdapter(adapter);
        mTextViewWhere.setThreshold(0);

        mTextViewWhere.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked Location goes to SwapSelector; saveLocation still looks the
                // destination up again from the typed text.
                SwapSelector.get().setLocation((Location) adapter.getItem(position));
                hideKeyboard();
            }
        });

        // Prefilling waits until here because the destination name is resolved from the list just
        // received.
        if(getActivity() instanceof SwapDetailsActivity){
            fillWithTravelInfo();
        }
    }

    private void fillWithTravelInfo() {
        TripLocation tripLocation = SwapSelector.get().getTripDetails();
        if(tripLocation != null){
            setDateInDashedFormat(tripLocation.dateFrom, mTextViewDateLeavingOn, false);
            setDateInDashedFormat(tripLocation.dateTo, mTextViewDateReturning, false);

            String locationName = findLocationByCode(tripLocation.locationCode);
            // The destination stays editable only when its code resolved to no name; a known
            // destination is shown and locked.
            mTextViewWhere.setEnabled(TextUtils.isEmpty(locationName));
            mTextViewWhere.setText(locationName);
        }
    }

    /**
     * Linear scan for an exact code match; returns "" for a blank code, a null list or no match.
     */
    public String findLocationByCode(String locationCode) {

        if(!TextUtils.isEmpty(locationCode) && mLocationList != null){
            for (int i = 0; i < mLocationList.size(); i++) {
                if (mLocationList.get(i).locationCode.equals(locationCode)) {
                    return mLocationList.get(i).locationName;
                }
            }
        }

        return "";
    }

    private void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mTextViewWhere.getWindowToken(), 0);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit in any of the three fields revalidates the form and updates the button.
        validateForm();
    }

    /**
     * Returns the first location whose lowercased name equals the lowercased input, else null;
     * "spain" matches "Spain", but "spa" matches nothing.
     */
    Location findLocation(List<Location> locations, String coutryName){
        for (int i = 0; i < locations.size(); i++) {
            String temp = locations.get(i).locationName.toLowerCase();
            String[] split = temp.split(" ");
            for (int j = 0; j < split.length; j++) {
                if(temp.equals(coutryName.toLowerCase())) {
                    return locations.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // View fields are cleared before the superclass tears down the view.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}

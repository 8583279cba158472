/*
 * Builds the year and month list for the statements screen, and handles a tapped month. It checks
 * with the API that the month's statement exists, then opens the export address outside the app.
 * loadData sizes the list from the months since START_OF_STATEMENTS_DATE, and initData fills
 * listData newest first: each year entry is followed by its two-digit month numbers.
 * downloadStatement reads that same listData to find the tapped row's month and year, stores them
 * in latestProps and uses them after the existence check succeeds, so loadData must run before any
 * download.
 */
package com.calmerio.android.ui.statements;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.google.android.gms.common.internal.Preconditions;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.data.config.AssetPropertyManager;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.util.MonthNameUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import okhttp3.ResponseBody;

public class StatementsPresenter implements StatementsContract.UserActionsListener {

    private final StatementsContract.View view;
    private final int CURRENT_MONTH_ADJUSTMENT = 1;
    private final int YMC_ERROR_CODE = 0;
    private final String START_OF_STATEMENTS_DATE = "2018-07-01";
    Context context;
    private int itemsToDisplay;
    private String currentYear;
    private ArrayList<String> listData = new ArrayList<>();
    private ArrayList<String> latestProps = new ArrayList<>();

    public StatementsPresenter(@NonNull StatementsContract.View view, Context context) {

        this.context = context;
        this.view = Preconditions.checkNotNull(view, "View must be implemented!");
    }

    /*
     * Builds the list of years and months shown in the statements list.
     *
     * @return the list of years and month numbers
     */
    @Override
    public ArrayList<String> loadData() {

        // The month difference leaves out the current month, so one is added. A start at month
        // index 6 and a current index 2 one year later gives 12 + 2 - 6 = 8, so 9 items.
        itemsToDisplay = monthsPassedSinceDate(START_OF_STATEMENTS_DATE) + CURRENT_MONTH_ADJUSTMENT;

        return initData(itemsToDisplay);
    }

    private ArrayList<String> initData(int noOfItems) {

        SimpleDateFormat dateStringToDate = new SimpleDateFormat("MMMM-yyyy");
        String dateAsString = dateStringToDate.format(Calendar.getInstance().getTime());

        Calendar calendar;

        try {
            calendar = Calendar.getInstance();
            // Formatting to month and year and parsing back leaves the calendar on the first day
            // of the current month, with the day and time dropped.
            calendar.setTime(dateStringToDate.parse(dateAsString));

            for (int i = 0; i < noOfItems; i++) {

                String year = getYear(dateStringToDate.format(calendar.getTime()));

                // A year entry goes in before the first month, and again whenever stepping back
                // crosses into an earlier year.
                if (i == 0 || isAnotherYear(year)) {
                    listData.add(year);
                    currentYear = year;
                }

                String month = getMonthNameAsNumberString(calendar);

                listData.add(month);

                calendar.add(Calendar.MONTH, -1);
            }

            // the current month has no statement yet
            listData.remove(1);
            // Dropping index 1 can leave the newest year with no months. In January of year Y with
            // 3 items, [Y, 01, Y-1, 12, 11] becomes [Y, Y-1, 12, 11], and the lone Y is removed.
            // In February, [Y, 01, Y-1, 12] keeps Y. With 1 item the list ends empty.
            if (listData.size() == 1 || isYear(listData.get(1))) {
                listData.remove(0);
            }

        } catch (ParseException e) {
            view.showErrorMsg();
        }

        return listData;
    }

    private String getYear(String date) {
        return date.substring(date.length() - 4, date.length());
    }

    private boolean isAnotherYear(String year) {
        // This is false while currentYear is still null, so the first month is no year change.
        // That case is covered by i == 0.
        return currentYear != null && !currentYear.equals(year);
    }

    protected int monthsPassedSinceDate(String startDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1;
        Calendar cstart;
        Calendar cend;

        try {
            date1 = sdf.parse(startDate);
            cstart = Calendar.getInstance();
            cstart.setTime(new Date(date1.getTime()));
            cend = new GregorianCalendar();
            cend.setTime(new Date());

            // Only the calendar months are compared and days are ignored, so every day of the
            // current month gives the same count.
            return ((cend.get(Calendar.YEAR) - cstart.get(Calendar.YEAR)) * 12 + cend
                    .get(Calendar.MONTH)) - cstart.get(Calendar.MONTH);
        } catch (ParseException e) {
            view.showErrorMsg();
        }
        return 0;
    }

    @Override
    public void downloadStatement(RelativeLayout view) {

        this.view.showLoadingView();

        TextViewLight monthNameTextView = (TextViewLight) view.findViewById(R.id.monthNameTextView);
        String monthName = monthNameTextView.getText().toString();
        // Every year lists the same month names; the tapped row's place tells which year it is.
        int row = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
        ArrayList props = getPropsRequested(monthName, row);

        if (props != null) {

            CalmeRioApp.getInstance().getApiManager().checkIfStatementFileExist(props,
                    CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                    new CalmeRioCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody result) {
                            StatementsPresenter.this.view.hideLoadingView();
                            invokeExternalDownloadRequest();
                        }

                        @Override
                        public void onError(int code, String message) {

                            StatementsPresenter.this.view.hideLoadingView();

                            // A code of YMC_ERROR_CODE or a 5xx status shows the general error.
                            // Every other code shows the unavailable dialog.
                            if (code == YMC_ERROR_CODE || code >= 500) {
                                StatementsPresenter.this.view.showErrorMsg();
                            } else {
                                StatementsPresenter.this.view.showStatementsUnavailableDialog();
                            }
                        }
                    });
        } else {
            // No matching month was found up to the tapped row. This includes a row position of
            // RecyclerView.NO_POSITION (-1), which makes the sublist empty.
            this.view.hideLoadingView();
            this.view.showErrorMsg();
        }

    }

    private void invokeExternalDownloadRequest() {

        String month = latestProps.get(0);
        String year = latestProps.get(1);
        String baseUrl = new AssetPropertyManager(context).getAPIBaseUrl();
        String exportUrl = baseUrl + "export/statement?month=" + month +
                "&year=" + year +
                "&token=" + CalmeRioApp.getInstance().getAppPreferences().getSessionToken();

        Intent openOutsideApp = new Intent(Intent.ACTION_VIEW, Uri.parse(exportUrl));
        // The activity is started from the application context, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK.
        openOutsideApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CalmeRioApp.getInstance().startActivity(openOutsideApp);
    }

    private boolean isYear(String data) {
        return data.length() == 4;
    }

    /**
     * Walks listData up to and including the tapped row and remembers the latest year entry. Each
     * entry equal to the month number replaces the result, so the last match wins together with
     * the year heading above it. A match needs MonthNameUtils to give the same two-digit form that
     * listData holds.
     */
    private ArrayList getPropsRequested(String monthNameFull, int row) {

        ArrayList<String> list = new ArrayList<>();
        String currentYear = "";
        String searchMonth = MonthNameUtils.getMonthNameAsNumber(monthNameFull);

        for (String val : listData.subList(0, row + 1)) {

            if (isYear(val)) {
                currentYear = val;
            }

            if (val.equals(searchMonth)) {

                list.clear();
                list.add(val);
                list.add(currentYear);
                latestProps = list;
            }
        }

        return list.isEmpty() ? null : list;
    }

    @NonNull
    private String getMonthNameAsNumberString(Calendar calendar) {

        // Calendar months count from 0, so 1 is added and a single digit gets a leading zero:
        // index 2 becomes "03".
        String monthNumber = String.valueOf(calendar.get(Calendar.MONTH) + 1);

        return monthNumber.length() == 1 ?
                "0" + monthNumber :
                monthNumber;
    }

}

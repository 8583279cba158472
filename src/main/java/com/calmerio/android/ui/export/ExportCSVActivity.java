/*
 * Lets the user export one wallet's history as a CSV file and share it with another app. The
 * screen holds a date range in fromCalendar and toCalendar, changed through picker dialogs, and an
 * expense-or-all choice in getExpense, changed through the toggle's listener. On export, the dates
 * are read back from the text views and sent to the API. The returned content is written into a
 * cache subfolder, exposed through a FileProvider URI and offered in a bottom dialog that lists
 * the apps able to receive text/csv. The folder is emptied before each write and again when the
 * activity is destroyed.
 */
package com.calmerio.android.ui.export;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.util.DateTimeUtil;
import com.calmerio.android.util.helper.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExportCSVActivity extends BaseActivity {
    /**
     * EXPENSE is both a toggle state and the filter value sent to the API; ALL_ACTIVITIES is only
     * a toggle state and is sent as an empty filter.
     */
    public static final String EXPENSE = "expense",
                               ALL_ACTIVITIES = "allActivities";
    final Locale locale = Locale.getDefault();
    public File outputDir;
    /**
     * These times are appended to the chosen days so that the range runs from the start of the
     * first day to the last second of the last day.
     */
    public String fromTime = "00:00:00",
            toTime = "23:59:59";
    Intent email;
    AppAdapter adapter = null;
    private final String CSV = "csv";
    private String fromCurrency;
    private String fromDate;
    private String toDate;
    private String expense;
    /**
     * Starting at ALL_ACTIVITIES makes initExpense preselect the first toggle option.
     */
    private String getExpense = "allActivities";
    private Calendar fromCalendar, toCalendar;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.btn_export_csv)
    Button mButtonExport;
    @Bind(R.id.textViewExportFromWallet)
    TextView mExportingFromWallet;
    @Bind(R.id.alternateButtonExpense)
    AlternateButtonExport mAlternateButtonExpense;
    @Bind(R.id.textViewExportFromDate)
    TextView textViewExportFromDate;
    @Bind(R.id.textViewExportToDate)
    TextView textViewExportToDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_csv);
        ButterKnife.bind(this);
        // The launching intent must carry extras with a CurrencyFrom entry; that currency labels
        // the screen and is sent with the export request.
        fromCurrency = getIntent().getExtras().getString("CurrencyFrom");
        // Only English uses the exporting_from wording; every other language gets
        // exporting_wallet, both formatted with the currency.
        if (locale.getLanguage().equals("en")) {
            mExportingFromWallet.setText(getString(R.string.exporting_from, fromCurrency));
        } else {
            mExportingFromWallet.setText(getString(R.string.exporting_wallet, fromCurrency));
        }
        if (savedInstanceState != null) {
            restartActivity();
        }
        // The CSV files live in their own folder under the app cache, so clearCSVCache can empty
        // it without touching other cached files.
        outputDir = new File(getApplicationContext().getCacheDir() + "/CSV/");
        if (!outputDir.isDirectory()) {
            outputDir.mkdir();
        }
        setSupportActionBar(mToolbar);
        setupDefaultActionBar();
        initExpense();
        initDate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The default range runs from one month ago to today. The two calendars also bound each
     * picker: the from picker cannot go past toCalendar, and the to picker cannot go before
     * fromCalendar.
     */
    private void initDate() {
        fromCalendar = DateTimeUtil.getOneMonthAgoDate();
        toCalendar = DateTimeUtil.getTodayDate();
        textViewExportFromDate.setText(DateTimeUtil.getDateToString(fromCalendar));
        textViewExportToDate.setText(DateTimeUtil.getDateToString(toCalendar));
    }

    @OnClick(R.id.textViewExportFromDate)
    void onClickFromDate() {
        initDatePickerDialog(true);
    }

    @OnClick(R.id.textViewExportToDate)
    void onClickToDate() {
        initDatePickerDialog(false);
    }

    /**
     * Both pickers share one centered, untitled, cancelable dialog layout; isFromDate decides
     * which calendar is edited and which limits apply.
     */
    private void initDatePickerDialog(final boolean isFromDate) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setBackgroundDrawable(getResources().
                getDrawable(R.drawable.button_background_white_round));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.datepicker_dialog);
        dialog.setCancelable(true);
        DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        if (isFromDate) {
            createFromDatePickerDialog(datePicker, dialog, isFromDate);
        } else {
            createToDatePickerDialog(datePicker, dialog, isFromDate);
        }
    }

    private void createFromDatePickerDialog(DatePicker datePicker, Dialog dialog, boolean isFromDate) {
        // The start date may not be later than the current end date.
        datePicker.setMaxDate(toCalendar.getTimeInMillis());
        datePicker.updateDate(fromCalendar.get(Calendar.YEAR),
                fromCalendar.get(Calendar.MONTH),
                fromCalendar.get(Calendar.DAY_OF_MONTH));
        initCalendarIfNull(fromCalendar);
        initDialogListeners(dialog, datePicker, fromCalendar, isFromDate).show();
    }

    private void createToDatePickerDialog(DatePicker datePicker, Dialog dialog, boolean isFromDate) {
        // The end date must fall between the chosen start date and now.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.setMinDate(fromCalendar.getTimeInMillis());
        datePicker.updateDate(toCalendar.get(Calendar.YEAR),
                toCalendar.get(Calendar.MONTH),
                toCalendar.get(Calendar.DAY_OF_MONTH));
        initCalendarIfNull(toCalendar);
        initDialogListeners(dialog, datePicker, toCalendar, isFromDate).show();
    }

    private void initCalendarIfNull(Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.YEAR, -18);
        }
    }

    private Dialog initDialogListeners(final Dialog dialog, final DatePicker datePicker,
                                       final Calendar calendar, final boolean isFromDate) {
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button buttonDone = (Button) dialog.findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int day = datePicker.getDayOfMonth();
                int month = datePicker.getMonth();
                int year = datePicker.getYear();
                // The calendar is the activity's own fromCalendar or toCalendar object, so Done
                // updates the bounds the other picker uses next. Cancel leaves both the calendar
                // and the label unchanged.
                calendar.set(year, month, day);
                if (isFromDate) {
                    textViewExportFromDate.setText(DateTimeUtil.getDateToString(calendar));
                } else {
                    textViewExportToDate.setText(DateTimeUtil.getDateToString(calendar));
                }
                dialog.dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        return dialog;
    }

    @OnClick(R.id.btn_export_csv)
    void onClickExport() {
        // Any state other than EXPENSE, including ALL_ACTIVITIES, sends an empty filter.
        if (getExpense.equals(EXPENSE)) {
            expense = EXPENSE;
        } else {
            expense = "";
        }
        // The range comes from the visible labels joined with fromTime and toTime, not from the
        // calendars; this works because Done updates both together.
        fromDate = DateTimeUtil.getStringToDateFormat(textViewExportFromDate.getText().toString(), fromTime);
        toDate = DateTimeUtil.getStringToDateFormat(textViewExportToDate.getText().toString(), toTime);
        CalmeRioApp.getInstance().getApiManager().getExports(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                fromCurrency, fromDate, toDate, CSV, expense,
                new CalmeRioCallback<Exported>() {
                    @Override
                    public void onSuccess(Exported exported) {
                        // A null body ends the flow quietly, with no file written and no chooser
                        // shown.
                        if (exported == null) {
                            return;
                        }
                        Log.e("response", "" + exported.getFilename());
                        logExportEvent(ExportCSVActivity.this.expense);
                        // The folder is emptied before writing, so it holds at most this one
                        // export.
                        clearCSVCache();
                        File file = new File(outputDir, exported.getFilename());
                        Log.e("response", outputDir.toString());
                        try {
                            // The file name comes from the server. Comparing canonical paths
                            // rejects a name such as "../x.csv" that would resolve outside
                            // outputDir.
                            if (!isInsideDirectory(outputDir, file)) {
                                throw new IOException("Export file name outside of output directory");
                            }
                            FileOutputStream outputStream = new FileOutputStream(file);
                            try {
                                // String.getBytes() encodes with the platform's default charset.
                                outputStream.write(exported.getContent().getBytes());
                            } finally {
                                outputStream.close();
                            }
                            // The authority must match a FileProvider declared for the app, or
                            // getUriForFile throws.
                            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
                                    "com.calmerio.fileprovider", file);
                            showCustomChooser(contentUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                    }
                });
    }

    private void logExportEvent(String expense) {
        // The short UK date-time format puts the day before the month, followed by hours and
        // minutes.
        String timeStamp = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT, Locale.UK).format(new Date());
        Bundle params = new Bundle();
        params.putString(AppConstants.FirebaseEventNames.ExportPage.EXPORT_IN_EXPORT_SCREEN_CTA_SUB_EVENT_OPTION, expense);
        params.putString(AppConstants.FirebaseEventNames.ExportPage.EXPORT_IN_EXPORT_SCREEN_CTA_SUB_EVENT_DATE, timeStamp);
        FirebaseManager.logEvent(AppConstants.FirebaseEventNames.ExportPage.EXPORT_IN_EXPORT_SCREEN_CTA_EVENT, params);
    }

    private void initExpense() {
        if (mAlternateButtonExpense == null) return;
        mAlternateButtonExpense.setOnOptionListener(new AlternateButtonExport.OnOptionListener() {
            @Override
            public void onOptionSelection(int selectedOptionId) {
                // Ids other than 0 and 1 leave getExpense as it was.
                switch (selectedOptionId) {
                    case 0:
                        getExpense = ALL_ACTIVITIES;
                        break;
                    case 1:
                        getExpense = EXPENSE;
                        break;
                }
            }
        });
        // Maps the stored choice onto the toggle: ALL_ACTIVITIES selects 0, any other non-empty
        // value selects 1, and empty selects -1, which shows the divider.
        if (!TextUtils.isEmpty(getExpense)) {
            if (ALL_ACTIVITIES.equals(getExpense)) {
                mAlternateButtonExpense.setSelectedOption(0);
            } else {
                mAlternateButtonExpense.setSelectedOption(1);
            }
        } else { //when none option selected
            mAlternateButtonExpense.setSelectedOption(-1);
        }
    }

    @Override
    protected void setupDefaultActionBar() {
        setHomeAsUpIndicator(R.drawable.backspace_icon);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }
    }

    /**
     * Replaces the system chooser with a bottom dialog whose grid lists every activity that can
     * take the CSV; tapping one sends the file straight to it.
     */
    public void showCustomChooser(Uri contentUri) {
        List<ResolveInfo> activities = new ArrayList<>();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams windowLayoutParams = dialog.getWindow().getAttributes();
        windowLayoutParams.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(windowLayoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.export_dialog);
        dialog.setCancelable(true);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridView);
        PackageManager packageManager = getPackageManager();
        // share and email point to the same Intent here. Intent.setType below clears this data
        // URI, so the file reaches the target only through EXTRA_STREAM.
        final Intent share = email = new Intent(Intent.ACTION_SEND, Uri.parse("content://com.calmerio.fileprovider/cache"));
        email.putExtra(Intent.EXTRA_STREAM, contentUri);
        email.setType("text/csv");
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Lets the chosen app read the content URI without holding any storage permission.
        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activities.clear();
        List<ResolveInfo> list = packageManager.queryIntentActivities(email, 0);
        // Sorted by the label each app shows, so the grid is in alphabetical order.
        Collections.sort(list, new ResolveInfo.DisplayNameComparator(packageManager));
        adapter = new AppAdapter(packageManager, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityInfo activity = adapter.getItem(position).activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // Setting the component makes the intent explicit, so only the tapped app receives
                // it.
                share.setComponent(name);
                startActivity(share);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This replaces only the email field; an open chooser keeps its own share reference to the
        // prepared intent.
        email = new Intent(Intent.ACTION_SEND);
    }

    @Override
    protected void onDestroy() {
        // Deletes the exported file when the screen goes away, so no CSV is left behind in the
        // cache.
        clearCSVCache();
        super.onDestroy();
    }

    /**
     * The trailing separator keeps a sibling folder such as "CSV2" from passing the check as a
     * prefix match of "CSV".
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    private void clearCSVCache() {
        // Deletes each entry directly inside outputDir; File.delete does not remove a subfolder
        // that still has contents.
        for (String file : outputDir.list()) {
            new File(outputDir, file).delete();
        }
    }

    /**
     * Shows each resolved activity as one grid cell with its label and icon, reusing recycled row
     * views.
     */
    class AppAdapter extends ArrayAdapter<ResolveInfo> {
        private PackageManager packageManager;

        AppAdapter(PackageManager pm, List<ResolveInfo> apps) {
            super(ExportCSVActivity.this, R.layout.row, apps);
            packageManager = pm;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = newView(parent);
            }
            bindView(position, convertView);
            return (convertView);
        }

        private View newView(ViewGroup parent) {
            return (getLayoutInflater().inflate(R.layout.row, parent, false));
        }

        /**
         * Label and icon are loaded from the PackageManager on every bind, not cached.
         */
        private void bindView(int position, View row) {
            TextView label = (TextView) row.findViewById(R.id.label);
            label.setText(getItem(position).loadLabel(packageManager));
            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            icon.setImageDrawable(getItem(position).loadIcon(packageManager));
        }
    }
}

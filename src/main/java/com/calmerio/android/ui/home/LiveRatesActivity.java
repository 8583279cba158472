/*
 * Shows how the exchange rate between two chosen currencies has moved over a series of records, as
 * a smoothed line chart with the latest rate and the minutes since the last update. onCreate binds
 * the views, starts getLiveRates, reads the "CurrencyFrom" and "CurrencyTo" codes from the intent
 * extras and resolves them against the stored currency list. getLiveRates fetches every record
 * with the session token; its success callback picks out the fromCurrency→toCurrency rate, date
 * label and "datetime" string from each one into lists that setData and setXvalues then draw.
 * Tapping either currency selector opens a spinner of the other currencies, and picking one stores
 * the choice and fetches again.
 */
package com.calmerio.android.ui.home;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.LiveRates;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.views.CurrencySelectionViewLiveRates;
import com.calmerio.android.ui.views.LabelledSpinnerLiveRatesCurrency;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.TranslationCurrencyUtil;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.helper.AppConstants;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveRatesActivity extends BaseActivity implements
        OnChartGestureListener, OnChartValueSelectedListener, SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "LiveRatesActivity";
    public static final String KEY_ACTIVE_WALLETS = "ACTIVE_WALLETS";
    public static final String KEY_CURRENCY_CODE = "CURRENCY_CODE";
    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind(this), so they
     * must stay non-private and are null until onCreate has bound them.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.liveRatesTitle)
    TextViewSemiBold mLiveRatesTitle;
    @Bind(R.id.liveRatesMarketrate)
    TextViewSemiBold mLiveRatesMarketRate;
    @Bind(R.id.currencyswapfrom)
    CurrencySelectionViewLiveRates mCurrencySwapFrom;
    @Bind(R.id.currencyswapto)
    CurrencySelectionViewLiveRates mCurrencySwapTo;
    @Bind(R.id.liveratesto)
    TextViewSemiBold mLiveRatesTo;
    @Bind(R.id.LatestLiverate)
    TextView mLatestLiveRate;
    @Bind(R.id.imageViewLiveRatesRectangle)
    View mImageViewLiveRatesRectangle;
    @Bind(R.id.UpdatedMinsAgo)
    TextView mUpdatedMinsAgo;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.dataProvidedbyXE)
    TextView mDataProvidedByXE;
    @Bind(R.id.currencySpinnerFrom)
    LabelledSpinnerLiveRatesCurrency mCurrencySpinnerFrom;
    @Bind(R.id.currencySpinnerTo)
    LabelledSpinnerLiveRatesCurrency mCurrencySpinnerTo;
    private LineChart mChart;
    /**
     * Currency objects for the current pair; the spinners mark them as the current choice, while
     * the String codes below pick rates out of the response and filter each spinner.
     */
    private Currency selectedCurrencyFrom;
    private String fromCurrency;
    private String toCurrency;
    private Currency selectedCurrencyTo;
    /**
     * During parsing this holds the running sum of rates, and setData divides it by the count to
     * get the average. For example, 1.10, 1.20 and 1.30 sum to 3.60, which becomes 1.20 and is
     * drawn as the dashed limit line.
     */
    private float middleValue;
    private float minValue;
    private float maxValue;
    /**
     * The parsed rates in response order, used only for the min, max and count in setData.
     */
    private ArrayList<Float> arrayList;
    /**
     * Static lists are rebuilt on each successful fetch. dates holds one axis label per record,
     * indexed by the record's position; datestimes holds the "datetime" strings seen.
     */
    private static List<String> dates,datestimes;
    /**
     * Chart points whose x is the record's index in the response, so each x lines up with the same
     * index in dates.
     */
    private static ArrayList<Entry> yVals;
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.LIVE_RATES;

    /**
     * Shows the update age from the newest "datetime" string, then installs an x-axis formatter
     * that turns positions into the date labels.
     */
    private void setXvalues() {

        for (int i=0;i<datestimes.size();i++){
            updateTime(datestimes.get(datestimes.size()-1));
        }

        // Casts the axis value to an int and uses it as an index into dates, so value 2.0 shows
        // the label of the third record; granularity 1 keeps labels on whole indexes.
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return dates.get((int)value);
            }
        };

        XAxis xAxis = mChart.getXAxis();
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxis.setValueFormatter(xAxisFormatter);

    }

    /**
     * Shows how many whole minutes have passed between the given "yyyy-MM-dd HH:mm:ss" timestamp
     * and now.
     */
    private void updateTime(String str_date) {

        Date currentDate = null;
        Date datetime_api = null;
        try {

            // The current time is formatted and parsed back with the same pattern, which truncates
            // it to whole seconds in the default time zone, the same precision as the API string.
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String cureDate = dt.format(new Date());

            currentDate = dt.parse(cureDate);
            datetime_api = dt.parse(str_date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        long difference_In_Time
                = currentDate.getTime() - datetime_api.getTime();

        // This counts whole elapsed minutes. For example, 7,500,000 ms is 125 minutes and displays
        // 125.
        long difference_In_Minutes
                = (difference_In_Time
                / (1000 * 60));

        // Only exactly one minute uses the singular string; zero and every other count use the
        // plural one.
        if (difference_In_Minutes==1){
            mUpdatedMinsAgo.setText(getResources().getString(R.string.liverates_updated_singular, difference_In_Minutes));
        }else {
            mUpdatedMinsAgo.setText(getResources().getString(R.string.liverates_updated_plural, difference_In_Minutes));
        }

        mUpdatedMinsAgo.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the parsed series: it sets the axis range to the data's min and max, adds min, max and
     * average limit lines, and sizes the left offset to fit the y labels.
     */
    private void setData() {

        // Collections.max and min throw on an empty list, for example when no record held the
        // chosen pair; the catch in onSuccess absorbs this, so nothing further is drawn.
        maxValue= Collections.max(arrayList);
        minValue=Collections.min(arrayList);
        middleValue=middleValue/arrayList.size();

        if(arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                updateLiveRates(arrayList.get(arrayList.size() - 1));
            }
        }

        LineDataSet set1;
        // A null label is enough because the legend is turned off in onCreate.
        set1 = new LineDataSet(yVals, null);
        // Cubic Bezier mode smooths the line between points; intensity 0.2 controls how strongly
        // the curve bends.
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setCubicIntensity(0.2f);
        // no circles on the data points
        set1.setDrawCircles(false);
        set1.setLineWidth(2.8f);
        set1.setValueTextSize(24);
        set1.setColors(getResources().getColor(R.color.graph));

        // create a data object with the datasets
        LineData data = new LineData(set1);
        data.setDrawValues(false); // Disable Text Values
        // set data
        mChart.setData(data);
        mChart.invalidate();
        mChart.setScaleX(1.1f);

        // left offset depends on the number of digits before the decimal point
        String strDiff = String.valueOf(maxValue);
        String value = strDiff;
        String[] parts = value.split("\\.");
        int val = parts[0].length();

        float fval1 = getResources().getDimension(R.dimen.chart_extra_offset1);
        float fval2 = getResources().getDimension(R.dimen.chart_extra_offset2);
        float fval3 = getResources().getDimension(R.dimen.chart_extra_offset3);

        if (val==3){
            // The fourth value adds 10 to the bottom offset to leave room below the chart for the
            // date labels.
            mChart.setExtraOffsets(fval1, 0, 0, 10);
        }else {
            if (val == 2) {
                mChart.setExtraOffsets(fval2, 0, 0, 10);
            } else {
                mChart.setExtraOffsets(fval3, 0, 0, 10);
            }
        }

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.bottomline));
        xAxis.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf"));
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forcing exactly two labels places them at the first and last x positions, so only the
        // oldest and newest dates are shown.
        xAxis.setLabelCount(2,true);
        xAxis.setTextSize(17f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.otf"));
        leftAxis.setTextColor(getResources().getColor(R.color.bottomline));

        // Clamping the axis to the exact data range puts the max and min limit lines on the top
        // and bottom edges of the plot.
        leftAxis.setAxisMaximum(maxValue);
        leftAxis.setAxisMinimum(minValue);
        leftAxis.setDrawGridLines(false);

        // Three forced labels fall at min, midpoint and max. For min 1.10 and max 1.30 they read
        // 1.1000, 1.2000 and 1.3000. The midpoint of the range can differ from the average line
        // ll1.
        leftAxis.setLabelCount(3,true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextSize(17f);

        leftAxis.setValueFormatter(new MyYAxisValueFormatter());

        // Three limit lines are drawn: the dashed ll1 at the average, and solid ll2 and ll3 at the
        // max and min.
        LimitLine ll1 = new LimitLine(middleValue);
        ll1.setLineWidth(2f);
        ll1.setLineColor(getResources().getColor(R.color.graph));
        ll1.enableDashedLine(25f, 20f, 0f);

        LimitLine ll2 = new LimitLine(maxValue);
        ll2.setLineWidth(2f);
        ll2.setLineColor(getResources().getColor(R.color.graph));

        LimitLine ll3 = new LimitLine(minValue);
        ll3.setLineWidth(2f);
        ll3.setLineColor(getResources().getColor(R.color.graph));

        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.addLimitLine(ll1);
       leftAxis.addLimitLine(ll2);
        leftAxis.addLimitLine(ll3);

        //Disable Right Axis
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liverates);
        ButterKnife.bind(this);

        FirebaseManager.setScreenName(this, FIREBASE_PAGE_TITLE, null);

       // The fetch starts here; its callback reads mChart, fromCurrency and toCurrency when it
       // runs.
       getLiveRates();

        mChart = (LineChart) findViewById(R.id.chart1);

        //toolbar
        setSupportActionBar(toolbar);
        setupDefaultActionBar();
        setHomeAsUpIndicator(R.drawable.backspace_icon);

        // The extras must carry "CurrencyFrom" and "CurrencyTo" codes; each is resolved to a
        // Currency through the stored list, and an unknown code resolves to null.
        Bundle extras = getIntent().getExtras();

        fromCurrency = extras.getString("CurrencyFrom");
        toCurrency = extras.getString("CurrencyTo");

        mCurrencySwapFrom.setCurrency(getCurrency(fromCurrency));
        mCurrencySwapTo.setCurrency(getCurrency(toCurrency));

        // An empty code leaves that side's selection unset, so its spinner later falls back to a
        // copy of the first listed currency as the hidden placeholder.
        if (!fromCurrency.isEmpty()){
            onCurrencySelected(false, getCurrency(fromCurrency));
        }
        if (!toCurrency.isEmpty()){
            onCurrencySelected(true, getCurrency(toCurrency));
        }

        // no description text
        mChart.getDescription().setEnabled(false);

        // disable touch gestures
        mChart.setTouchEnabled(false);

        // disable dragging, enable scaling
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true);

        mChart.getLegend().setEnabled(false);

        //Montserrat
        Typeface Montserrat = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.otf");
        mLatestLiveRate.setTypeface(Montserrat);

        Typeface MontserratLight = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        mDataProvidedByXE.setTypeface(MontserratLight);
        mUpdatedMinsAgo.setTypeface(MontserratLight);

        // Tints the indeterminate progress spinner white.
        mProgressBar.getIndeterminateDrawable().setColorFilter(android.graphics.Color.WHITE, PorterDuff.Mode.SRC_IN);
    }
    /**
     * Scans the stored currencies for a matching code; if several match, the last one wins.
     * Returns null for an empty or null code or when no code matches.
     */
    private Currency getCurrency(String currencyToSearch) {
        List<Currency> currenciesMap = CalmeRioApp.getInstance().getAppPreferences().getCurrencies();
        Currency currency = null;

        if (!TextUtils.isEmpty(currencyToSearch)) {
            for (int i = 0; i < currenciesMap.size(); i++){
                if (currencyToSearch.equals(currenciesMap.get(i).getCode()))
                    currency = currenciesMap.get(i);
            }
        }

        return currency;
    }
    protected void showLoading(boolean show) {

    }
    /**
     * The toolbar's home (up) button acts as back, and the event is still passed on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
            return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the from-side picker over the stored currencies, translated and sorted.
     */
    @OnClick(R.id.currencyswapfrom)
    void onCreateSwapFromSpinner() {
        SwapSelector.get().setCurrencyToMode(false);
        List<Currency> currencyList = TranslationCurrencyUtil.getTranslatedCurrencies(this, getCurrenciesSorted());
        initCurrencySpinnerFrom(currencyList);
    }
    @OnClick(R.id.currencyswapto)
    void onCreateSwapToSpinner() {
        SwapSelector.get().setCurrencyToMode(true);
        List<Currency> currencyList = TranslationCurrencyUtil.getTranslatedCurrencies(this, getCurrenciesSorted());
        initCurrencySpinnerTo(currencyList);
    }

    @NonNull
    private List<Currency> getCurrenciesSorted() {
        List<Currency> currencyList = CalmeRioApp.getInstance().getAppPreferences().getCurrencies();
        Collections.sort(currencyList);
        return currencyList;
    }

    /**
     * The current selection goes in at position 0 as a hidden placeholder. The drop-down renders
     * it with zero height, and onItemChosen ignores position 0. The other side's currency is
     * filtered out, so both sides can never match. With no current selection, a copy of the first
     * remaining currency serves as the placeholder.
     */
    private void initCurrencySpinnerFrom(@NonNull List<Currency> currencyList) {
        if (selectedCurrencyFrom != null) currencyList.add(0, selectedCurrencyFrom);
        List<Currency> listSelectedCurrency =new ArrayList<>();

        for (Currency currency : currencyList) {
            if(!toCurrency.equals(currency.getCode())) {
                listSelectedCurrency.add(currency);
            }
        }
        // For example, with no from-selection and a filtered list [AUD, CAD, EUR], the list
        // becomes [AUD, AUD, CAD, EUR]: position 0 is hidden and the user sees AUD, CAD, EUR.
        if (selectedCurrencyFrom == null && !listSelectedCurrency.isEmpty()) listSelectedCurrency.add(0, listSelectedCurrency.get(0));

        ArrayAdapter<Currency> adapter = new ArrayAdapter<Currency>(this, R.layout.custom_spinner_item, listSelectedCurrency) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // don't display first item
                View v;
                if (position == 0) {
                    TextView tv = new TextView(getContext());
                    v = tv;
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                } else {
                    // Pass convertView as null to prevent reuse of special case views
                    v = super.getDropDownView(position, null, parent);
                }
                // Turns off the drop-down's scroll bar each time a row is built.
                parent.setVerticalScrollBarEnabled(false);
                return v;
            }
        };

        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        mCurrencySpinnerFrom.setVisibility(View.VISIBLE);
        mCurrencySpinnerFrom.setCustomAdapter(adapter);
        mCurrencySpinnerFrom.performClick();

        // Preselects the current currency, which normally sits at index 0, the placeholder, so the
        // initial selection lands on the position that onItemChosen ignores.
        for(int i=0; i<listSelectedCurrency.size(); i++) {
            if(selectedCurrencyFrom != null && selectedCurrencyFrom.equals(listSelectedCurrency.get(i))) {
                mCurrencySpinnerFrom.setSelection(i);
                break;
            }
        }

        mCurrencySpinnerFrom.setOnItemChosenListener(new LabelledSpinnerLiveRatesCurrency.OnItemChosenListener() {
            @Override
            public void onSpinnerOpened(LabelledSpinnerLiveRatesCurrency spinner) {
            }

            @Override
            public void onSpinnerClosed(LabelledSpinnerLiveRatesCurrency spinner) {
                mCurrencySpinnerFrom.setVisibility(View.GONE);
            }

            @Override
            public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id) {
                // Position 0 is the hidden placeholder, so choosing or preselecting it changes
                // nothing.
                if (position != 0) {
                    selectedCurrencyFrom = (Currency) adapterView.getItemAtPosition(position);
                    mCurrencySwapFrom.setCurrency(selectedCurrencyFrom);
                    SwapSelector.get().setCurrencyToMode(false);
                    fromCurrency= String.valueOf(selectedCurrencyFrom);
                    // Only the from-side choice is saved to preferences; the to-side handler does
                    // not save its choice.
                    getAppPreferences().setCurrencyCode(selectedCurrencyFrom);
                    onCurrencySelected(false, selectedCurrencyFrom);
                    // Fetches again so the chart is rebuilt for the new pair; the spinner is then
                    // hidden, leaving the selector view in its place.
                    getLiveRates();
                    mCurrencySpinnerFrom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {
                mCurrencySpinnerFrom.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same as initCurrencySpinnerFrom with the sides swapped: it filters out the from code and
     * uses the to-side selection as the hidden placeholder.
     */
    private void initCurrencySpinnerTo(@NonNull List<Currency> currencyList) {
        List<Currency> listSelectedCurrency =new ArrayList<>();

        if (selectedCurrencyTo != null) currencyList.add(0, selectedCurrencyTo);
            for (Currency currency : currencyList) {
                if (!fromCurrency.equals(currency.getCode())) {
                    listSelectedCurrency.add(currency);
                }
            }
        if (selectedCurrencyTo == null && !listSelectedCurrency.isEmpty()) listSelectedCurrency.add(0, listSelectedCurrency.get(0));

        ArrayAdapter<Currency> adapter = new ArrayAdapter<Currency>(this, R.layout.custom_spinner_item, listSelectedCurrency) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // don't display first item
                View v;
                if (position == 0) {
                    TextView tv = new TextView(getContext());
                    v = tv;
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                } else {
                    // Pass convertView as null to prevent reuse of special case views
                    v = super.getDropDownView(position, null, parent);
                }
                parent.setVerticalScrollBarEnabled(false);
                return v;
            }
        };

        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        mCurrencySpinnerTo.setVisibility(View.VISIBLE);
        mCurrencySpinnerTo.setCustomAdapter(adapter);
        mCurrencySpinnerTo.performClick();
        for(int i=0; i<listSelectedCurrency.size(); i++) {
            if(selectedCurrencyTo != null && selectedCurrencyTo.equals(listSelectedCurrency.get(i))) {
                mCurrencySpinnerTo.setSelection(i);
                break;
            }
        }

        mCurrencySpinnerTo.setOnItemChosenListener(new LabelledSpinnerLiveRatesCurrency.OnItemChosenListener() {
            @Override
            public void onSpinnerOpened(LabelledSpinnerLiveRatesCurrency spinner) {

            }

            @Override
            public void onSpinnerClosed(LabelledSpinnerLiveRatesCurrency spinner) {
                mCurrencySpinnerTo.setVisibility(View.GONE);
            }

            @Override
            public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView,int position, long id)  {

                if (position != 0) {
                    selectedCurrencyTo = (Currency) adapterView.getItemAtPosition(position);
                    mCurrencySwapTo.setCurrency(selectedCurrencyTo);
                    toCurrency = String.valueOf(selectedCurrencyTo);
                    onCurrencySelected(true, selectedCurrencyTo);
                    getLiveRates();
                    mCurrencySpinnerTo.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {
                mCurrencySpinnerTo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * true stores the currency as the to side, false as the from side.
     */
    private void onCurrencySelected(boolean isCurrencyMode, Currency currency) {
        if (isCurrencyMode)
            selectedCurrencyTo = currency;
        else
            selectedCurrencyFrom = currency;
    }

    /**
     * Builds a one-unit conversion line: the from symbol with "1", then "=", then the to symbol
     * with the rate passed through Utils.format with 4.
     */
    private void updateLiveRates(float value){
        String fromCurrency = mCurrencySwapFrom.getCurrency().getSymbol() + "1";
        String toCurrency= mCurrencySwapTo.getCurrency().getSymbol() + Utils.format(value, 4);

        mLatestLiveRate.setText(fromCurrency + "=" + toCurrency);
    }
    /**
     * Converts a "yyyy-MM-dd" date into a "MMM dd" axis label (month abbreviation in the default
     * locale, two-digit day).
     */
    private String SetDateFormat(String date){
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd");
        Date testDate = null;

        try {
            testDate = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String newFormat = outputFormat.format(testDate);

        return  newFormat;
    }

    /**
     * The request sends only the session token; the pair is chosen on the device by matching
     * fromCurrency and toCurrency against keys in the response.
     */
    public void getLiveRates() {
        mProgressBar.setVisibility(View.VISIBLE);
        CalmeRioApp.getInstance().getApiManager().getLiveRates(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), new CalmeRioCallback<List<LiveRates>>() {
            @Override
            public void onSuccess(final List<LiveRates> liveRateList) {

                mProgressBar.setVisibility(View.GONE);
                mChart.setVisibility(View.VISIBLE);
                try {

                    // Fresh lists and a zeroed sum on each success, so points from the previous
                    // pair are never mixed in.
                    dates = new ArrayList<>();
                    datestimes = new ArrayList<>();
                    yVals = new ArrayList<Entry>();
                    arrayList = new ArrayList<>();
                    float yValue = 0;
                    middleValue=0;


                    for (int i = 0; i<liveRateList.size(); i++) {
                        // Each record's map holds a "datetime" string and, per base currency code,
                        // a nested map from target code to a Double rate.
                        Map<String, Object> rates = liveRateList.get(i).getRates();

                        if (i==liveRateList.size()-1){
                            // The newest record's label gets trailing spaces and a period
                            // appended; with two forced labels it is the one shown at the right
                            // edge.
                            dates.add(SetDateFormat(liveRateList.get(i).getDate())+"                  .");
                        }else {
                            dates.add(SetDateFormat(liveRateList.get(i).getDate()));
                        }

                        for (String key : rates.keySet()) {

                            if (key.equals("datetime")){
                              String currentdatetime= (String) rates.get(key);
                                datestimes.add(currentdatetime);
                            }

                            if (key.equals(fromCurrency)) {
                                Map<String, Object> testdata = (Map<String, Object>) rates.get(key);
                                for (String key1 : testdata.keySet()) {
                                    if (key1.equals(toCurrency)) {
                                        // The nested rate is cast to Double and turned into a
                                        // float through its string form; any other type throws and
                                        // is caught below.
                                        yValue = Float.parseFloat(String.valueOf((Double) testdata.get(key1)));
                                        // x is the record index i, not the point count, so a
                                        // record without this pair leaves a gap in x and the
                                        // labels stay aligned with dates.
                                        yVals.add(new Entry(i, yValue));
                                        arrayList.add(yValue);
                                        middleValue=middleValue+yValue;
                                    }
                                }
                            }
                        }
                    }
                    // setData must run first because it builds the chart data; setXvalues then
                    // adds the update age and date labels. An exception stops the rest and is only
                    // logged.
                    setData();
                    setXvalues();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int errorCode, String message) {
                // On error only the progress spinner is hidden; any chart drawn earlier stays on
                // screen.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The seek bar and chart listener methods below are empty implementations that the implemented
     * interfaces require.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Formats y-axis labels with grouped thousands and exactly four decimals in the default
     * locale, for example 1234.5 becomes "1,234.5000" and 0.85 becomes "0.8500".
     */
    public class MyYAxisValueFormatter implements IAxisValueFormatter {

        private DecimalFormat mFormat;

        /**
         * The private constructor can still be called from the enclosing activity, which creates
         * the formatter in setData.
         */
        private MyYAxisValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0.0000");
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return "" + mFormat.format(value);
        }
    }
}

/*
 * Checks the live-rates screen against the rate history the stub server serves. history reads that
 * same history straight through the app's API manager, and charted reads the chart's first data
 * set. The test then compares the chart, its three limit lines and the latest-rate text with
 * values computed here from the server's data. The server clock is set back before the screen
 * opens, so the "updated ago" label has a known value.
 */
package com.calmerio.android.ui.home;

import com.calmerio.android.TestUsers;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.LiveRates;
import com.calmerio.android.util.Utils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static com.calmerio.android.TestApp.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRatesActivityTest {

    /** The daily from→to rates of the server's history, oldest first. */
    static List<Float> history(String from, String to) throws Exception {
        final AtomicReference<List<LiveRates>> days = new AtomicReference<>();
        // The request uses the stored session token; the result arrives on a callback, so it is
        // parked in an AtomicReference and awaited below.
        CalmeRioApp.getInstance().getApiManager().getLiveRates(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                new CalmeRioCallback<List<LiveRates>>() {
                    @Override
                    public void onSuccess(List<LiveRates> result) {
                        days.set(result);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failed request fails the test with the server's message.
                        throw new AssertionError(message);
                    }
                });
        TestApp.await(() -> days.get() != null);
        List<Float> rates = new ArrayList<>();
        for (LiveRates day : days.get()) {
            // Each day's rates map goes from a source code to a map of target codes to Double; the
            // casts throw if that shape changes.
            rates.add(((Double) ((Map<?, ?>) day.getRates().get(from)).get(to)).floatValue());
        }
        return rates;
    }

    static List<Float> charted(LineChart chart) {
        List<Float> values = new ArrayList<>();
        // Only the first data set is read, and only its Y values, in entry order.
        for (Entry e : chart.getData().getDataSets().get(0).getValues()) {
            values.add(e.getY());
        }
        return values;
    }

    static String text(LiveRatesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the home live-rates icon: the home currency against EUR, the server's daily rates
     *  on the chart, their average as the dashed line between the highest and lowest, the latest
     *  rate and when it was updated (over an hour back here); picking another currency charts that pair. */
    @Test
    public void chartsTheServersRateHistory() throws Exception {
        TestUsers.signedIn("sam@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The live-rates intent is built from the home currency, so the tap waits until that
        // currency has loaded.
        TestApp.await(() -> CalmeRioApp.getInstance().getAppPreferences().getHomeCurrencyCode() != null);
        click(home.findViewById(R.id.appBarMenu).findViewById(R.id.imageViewLiveRates));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("GBP", intent.getStringExtra("CurrencyFrom"));
        assertEquals("EUR", intent.getStringExtra("CurrencyTo"));

        synchronized (TestApp.server.state) {
            // Sets the server clock back by 125 × 60 × 1000 = 7,500,000 ms, which is 125 minutes,
            // the count the updated label must report.
            TestApp.server.state.clockOffsetMillis = -125 * 60 * 1000;
        }
        final LiveRatesActivity rates = Robolectric.buildActivity(LiveRatesActivity.class, intent).setup().get();
        final LineChart chart = rates.findViewById(R.id.chart1);
        TestApp.await(() -> chart.getData() != null);
        List<Float> expected = history("GBP", "EUR");
        // Thirty daily values; index 29 is the latest.
        assertEquals(30, expected.size());
        assertEquals(expected, charted(chart));
        float sum = 0;
        for (float v : expected) {
            sum += v;
        }
        List<LimitLine> lines = chart.getAxisLeft().getLimitLines();
        assertEquals(sum / 30, lines.get(0).getLimit(), 1e-5);
        assertEquals(java.util.Collections.max(expected), lines.get(1).getLimit(), 0);
        assertEquals(java.util.Collections.min(expected), lines.get(2).getLimit(), 0);
        // The latest rate is shown to four decimal places after the two currency symbols.
        assertEquals("£1=€" + Utils.format(expected.get(29), 4), text(rates, R.id.LatestLiverate));
        assertEquals(rates.getString(R.string.liverates_updated_plural, 125), text(rates, R.id.UpdatedMinsAgo));

        click(rates.findViewById(R.id.currencyswapto));
        Spinner picker = rates.findViewById(R.id.currencySpinnerTo).findViewById(R.id.labelledSpinnerSpinner);
        // The search starts at position 1 and advances until the adapter item reads USD.
        int usd = 1;
        while (!"USD".equals(String.valueOf(picker.getAdapter().getItem(usd)))) {
            usd++;
        }
        picker.setSelection(usd);
        // Gives the window a measured 480 × 800 layout pass after the selection.
        View root = rates.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        final List<Float> usdRates = history("GBP", "USD");
        TestApp.await(() -> usdRates.equals(charted(chart)));
        // Picking a currency hides the spinner again.
        assertEquals(View.GONE, rates.findViewById(R.id.currencySpinnerTo).getVisibility());
        assertEquals("£1=$" + Utils.format(usdRates.get(29), 4), text(rates, R.id.LatestLiverate));
    }
}

/*
 * Exports a wallet's statement to CSV and shares it. Items are added on the stub server, an app
 * accepting text/csv sends is registered with the package manager, and the export screen is
 * started for GBP. Each export click is followed by share, which waits for the share dialog, picks
 * the first app, and reads back the file the share intent names. The second export uses expenses
 * only and a start date 60 days back.
 */
package com.calmerio.android.ui.export;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.GridView;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;
import java.util.Scanner;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportCSVActivityTest {

    /**
     * The wallet's activity of the last 30 days is written to a CSV file and shared with the picked app;
     * then expenses only, from an earlier start date picked: the file holds the expenses of that range.
     */
    @Test
    public void writesAndSharesTheWalletsCsv() throws Exception {
        State.User u = TestUsers.signedIn("export@example.com");
        State st = TestApp.server.state;
        synchronized (st) {
            st.addItem(u, "GBP", "load", 100, "completed");
            st.addItem(u, "GBP", "spend", 12.5, "completed", "merchant", "Corner Cafe").expense = true;
            State.Item old = st.addItem(u, "GBP", "spend", 30, "completed", "merchant", "Old Books");
            old.expense = true;
            // Moves the item 45 days back: 45 × 24 × 3600 × 1000 is 3,888,000,000 ms. The long
            // literal keeps the product from overflowing int, whose limit is about 2.1 billion.
            old.date -= 45L * 24 * 3600 * 1000;
        }
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/csv");
        // Registering both the activity and its filter lets the share dialog offer it as an app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);
        // As the activity feed's export strip starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportCSVActivity.class).putExtra("CurrencyFrom", "GBP");
        ExportCSVActivity export = Robolectric.buildActivity(ExportCSVActivity.class, intent).setup().get();

        export.findViewById(R.id.btn_export_csv).performClick();
        String csv = share(export, mail);
        assertTrue(csv.startsWith("Date,Type,Description,Amount,Currency,Status,Expense\n"));
        assertTrue(csv.contains(",load,Load,100.00,GBP,completed,no\n"));
        assertTrue(csv.contains(",spend,Corner Cafe,-12.50,GBP,completed,yes\n"));
        // Old Books is 45 days old, outside the default range, so it is left out.
        assertFalse(csv.contains("Old Books"));

        export.findViewById(R.id.buttonOpt2).performClick();
        export.findViewById(R.id.textViewExportFromDate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        // Going back 60 days puts the 45-day-old item inside the range.
        from.add(Calendar.DAY_OF_MONTH, -60);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.buttonDone).performClick();
        ShadowLooper.idleMainLooper();
        export.findViewById(R.id.btn_export_csv).performClick();
        csv = share(export, mail);
        assertTrue(csv.contains(",spend,Old Books,-30.00,GBP,completed,yes\n"));
        assertTrue(csv.contains("Corner Cafe"));
        // The load is not an expense, so the expenses-only option drops it.
        assertFalse(csv.contains(",load,"));
    }

    /** Waits for the share sheet, picks the app; returns the shared file's text. */
    private static String share(ExportCSVActivity export, ComponentName app) throws Exception {
        // Remembering the current dialog makes the wait end only when a new one holding the app
        // grid appears. Without this, the previous export's dialog would already satisfy the
        // condition.
        final Dialog before = ShadowDialog.getLatestDialog();
        TestApp.await(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.gridView) != null);
        GridView apps = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        apps.performItemClick(null, 0, 0);
        Intent share = shadowOf(export).getNextStartedActivity();
        assertEquals(app, share.getComponent());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must end with the first name that outputDir's list() gives. The file is then
        // read back from that directory by the URI's last segment.
        assertEquals("content://com.calmerio.fileprovider/csv/" + export.outputDir.list()[0], file.toString());
        // The \A delimiter makes next() return the whole file as one token.
        return new Scanner(new File(export.outputDir, file.getLastPathSegment()), "UTF-8").useDelimiter("\\A").next();
    }
}

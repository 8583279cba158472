/*
 * Robolectric test of the monthly statements list against the stub server. The list runs newest
 * first, from last month back to July 2018, with a year header row above each year's months. The
 * helpers work out in the test which row should hold a month, scroll to it and read its text, then
 * tap it. The result is either an unavailable dialog or a view intent whose page is fetched from
 * the server and checked.
 */
package com.calmerio.android.ui.statements;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatementsActivityTest {

    /**
     * Months run from last month back to July 2018. The tapped month is checked on the server and opened;
     * one before the account was opened is unavailable there.
     */
    @Test
    public void opensTheTappedMonthsStatement() throws Exception {
        State.User u = TestUsers.signedIn("statements@example.com");
        synchronized (TestApp.server.state) {
            // With the account opened 24 months back, any month older than that has no statement.
            u.createdAt = monthsAgo(24).getTimeInMillis();
        }
        final StatementsActivity statements = Robolectric.buildActivity(StatementsActivity.class).setup().get();
        RecyclerView list = statements.findViewById(R.id.statementsListView);
        // The first month row is last month's.
        assertEquals(month(monthsAgo(1)), text(list, position(monthsAgo(1))));
        int end = list.getAdapter().getItemCount() - 1;
        // The oldest row is July 2018, and the 2018 header sits six rows above it, over December
        // down to July.
        assertEquals("July", text(list, end));
        assertEquals("2018", text(list, end - 6));

        // 30 months back is before the account was opened, so the tap brings up a dialog, tagged
        // with the package name, whose title is the unavailable message.
        tap(list, monthsAgo(30));
        TestApp.await(() -> statements.getSupportFragmentManager().findFragmentByTag(statements.getPackageName()) != null);
        Fragment dialog = statements.getSupportFragmentManager().findFragmentByTag(statements.getPackageName());
        assertEquals(R.string.statement_unavailable, dialog.getArguments().getInt("titleResId"));

        // Thirteen months back: the same month name also stands in the year after it.
        Calendar month = monthsAgo(13);
        tap(list, month);
        TestApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Calendar.MONTH is zero-based, hence the +1. A month 13 back gives, for example,
        // "2024-02" when the current month is March 2025.
        String shown = String.format(Locale.ROOT, "%04d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        // The intent's data is the statement URL on the stub server; the "\A" delimiter reads the
        // whole body as one token.
        try (InputStream page = new URL(open.getDataString()).openStream()) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("CalmeRio statement " + shown));
        }
    }

    private static Calendar monthsAgo(int months) {
        Calendar c = Calendar.getInstance();
        // Setting the day to 1 first gives every call the same day, and the day is never read;
        // only the year and month are used.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -months);
        return c;
    }

    private static String month(Calendar c) {
        return c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);
    }

    /** The text shown at that row: a year, or a month's name. */
    private static String text(RecyclerView list, int position) {
        // The target row must be scrolled into view and laid out on the main looper before it has
        // a view holder, otherwise the lookup returns null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // A header row is itself a TextView; a month row holds its name in monthNameTextView.
        return ((TextView) (row instanceof TextView ? row : row.findViewById(R.id.monthNameTextView))).getText().toString();
    }

    /** A month's row: k months back, below one year header per year passed; in January the current year has none. */
    private static int position(Calendar month) {
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - month.get(Calendar.YEAR);
        // In January no month of the current year is listed yet, so it has no header to count.
        int emptyYear = now.get(Calendar.MONTH) == Calendar.JANUARY ? 1 : 0;
        // For a current month of March 2025 and a target of February 2024: years = 1, so 12 + 2 −
        // 1 + 1 − 0 = 14. The rows are 0 "2025", 1 Feb, 2 Jan, 3 "2024", 4 Dec down to 14 Feb.
        return years * 12 + now.get(Calendar.MONTH) - month.get(Calendar.MONTH) + years - emptyYear;
    }

    private static void tap(RecyclerView list, Calendar month) {
        int position = position(month);
        // This checks that the computed row really shows the month's name before tapping it.
        assertEquals(month(month), text(list, position));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }
}

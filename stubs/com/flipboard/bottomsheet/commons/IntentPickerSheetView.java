// Stand-in for Flipboard's IntentPickerSheetView (com.flipboard.bottomsheet.commons), which no registry
// serves here: a small working sheet listing the activities that handle an intent.
package com.flipboard.bottomsheet.commons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows a title and one row per activity resolving the intent, after the filter and in the sort
 * order. The list is read when the sheet is attached, so a filter or sort set after construction
 * applies. A row tap calls the listener with that activity.
 */
public class IntentPickerSheetView extends LinearLayout {

    private final Intent intent;
    private final OnIntentPickedListener listener;
    private final LinearLayout rows;
    private Filter filter;
    private Comparator<ActivityInfo> sortMethod;

    public IntentPickerSheetView(Context context, Intent intent, String title, OnIntentPickedListener listener) {
        super(context);
        this.intent = intent;
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView titleView = newRow(title);
        titleView.setTextColor(Color.GRAY);
        addView(titleView);
        ScrollView scrollView = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        scrollView.addView(rows);
        addView(scrollView);
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setSortMethod(Comparator<ActivityInfo> sortMethod) {
        this.sortMethod = sortMethod;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        rows.removeAllViews();
        PackageManager pm = getContext().getPackageManager();
        List<ActivityInfo> infos = new ArrayList<>();
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(intent, 0)) {
            ActivityInfo info = new ActivityInfo(resolveInfo.loadLabel(pm).toString(),
                    new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            if (filter == null || filter.include(info)) {
                infos.add(info);
            }
        }
        if (sortMethod != null) {
            Collections.sort(infos, sortMethod);
        }
        for (final ActivityInfo info : infos) {
            TextView row = newRow(info.label);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onIntentPicked(info);
                }
            });
            rows.addView(row);
        }
    }

    private TextView newRow(String text) {
        TextView row = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(Color.BLACK);
        row.setText(text);
        return row;
    }

    public interface OnIntentPickedListener {

        void onIntentPicked(ActivityInfo activityInfo);
    }

    public interface Filter {

        boolean include(ActivityInfo activityInfo);
    }

    public static class ActivityInfo {

        public final String label;
        public final ComponentName componentName;

        ActivityInfo(String label, ComponentName componentName) {
            this.label = label;
            this.componentName = componentName;
        }

        /**
         * A copy of the given intent aimed at this activity only.
         */
        public Intent getConcreteIntent(Intent intent) {
            Intent concreteIntent = new Intent(intent);
            concreteIntent.setComponent(componentName);
            return concreteIntent;
        }
    }
}

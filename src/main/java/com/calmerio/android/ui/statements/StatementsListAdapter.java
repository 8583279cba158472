/*
 * RecyclerView adapter that turns the presenter's list of strings into rows: four-character
 * entries become year headings and all others become month rows. getItemViewType picks the row
 * kind. onCreateViewHolder builds a bare text label for headings or inflates statement_item for
 * months, and onBindViewHolder fills in the text. Taps on month rows are posted to the default
 * EventBus rather than handled here.
 */
package com.calmerio.android.ui.statements;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;

import de.greenrobot.event.EventBus;

import java.util.List;

class StatementsListAdapter extends RecyclerView.Adapter {

    /**
     * View type for year headings. Month rows use the default type from super.getItemViewType,
     * which is 0.
     */
    private final int HEADER = 1;
    private final float HEADER_ITEM_TEXT_SIZE = 22f;
    private List<String> data;

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextViewSemiBold textView;
        public RelativeLayout parentLayout;

        public ViewHolder(View v) {

            super(v);

            // The root view decides the role. A RelativeLayout is a month row and gets this holder
            // as its click listener. Anything else is taken to be the year label, so headings are
            // not clickable.
            if (v instanceof RelativeLayout) {
                parentLayout = (RelativeLayout) v;
                parentLayout.setOnClickListener(this);
            } else {
                textView = (TextViewSemiBold) v;
            }
        }

        @Override
        public void onClick(View view) {
            // Posts the tapped row view itself, which StatementsActivity.onEvent casts back to
            // RelativeLayout.
            EventBus.getDefault().post(new SystemBusEvents.statementsListItemClicked(view));
        }
    }

    public StatementsListAdapter(List<String> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == HEADER) {

            TextViewSemiBold yearLabel = new TextViewSemiBold(parent.getContext());
            holder = new ViewHolder(yearLabel);

        } else {

            View listItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.statement_item, parent, false);
            holder = new ViewHolder(listItem);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == HEADER) {
            displayYearItem(holder, position);
        } else {
            displayMonthItem(holder, position);
        }
    }

    private void displayMonthItem(@NonNull RecyclerView.ViewHolder holder, int position) {

        TextViewLight textView = ButterKnife.findById(holder.itemView, R.id.monthNameTextView);
        // Month entries are two-digit numbers, so "03" looks up the string resource named
        // month_03.
        String monthName = "month_" + data.get(position);
        int monthNameId = getResourceId(monthName, "string");

        // getIdentifier returns 0 when no resource has that name, and getResourceId also returns 0
        // on an exception. In either case the text is left as it was.
        if (monthNameId != 0) {
            String message = CalmeRioApp.getInstance().getString(monthNameId);
            textView.setText(message);
        }

    }

    private void displayYearItem(@NonNull RecyclerView.ViewHolder holder, int position) {

        TextViewSemiBold textView = (TextViewSemiBold) holder.itemView;
        textView.setText(data.get(position));
        textView.setTextSize(HEADER_ITEM_TEXT_SIZE);

        // Headings at positions 0 and 1 get no extra top padding. Later ones are spaced from the
        // months above by a dimension resource, truncated to whole pixels.
        if (position > 1) {
            textView.setPadding(0, (int) CalmeRioApp.getInstance()
                    .getApplicationContext()
                    .getResources()
                    .getDimension(R.dimen.statement_year_item_top_padding), 0, 0);
        }
    }

    public static int getResourceId(String variableName, String resourceName) {

        try {
            return CalmeRioApp.getInstance().getResources().getIdentifier(variableName, resourceName,
                    CalmeRioApp.getInstance().getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A year is recognized only by its length. Month entries have two characters, so they
        // never match.
        if (isYear(data.get(position))) {
            return HEADER;
        }

        return super.getItemViewType(position);
    }

    private boolean isYear(String value) {
        return value.length() == 4;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}

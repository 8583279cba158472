/*
 * Shows a BaseAdapter's items as plain children of a LinearLayout, without scrolling or view
 * recycling. After setAdapter, refresh clears the container and asks the adapter for a fresh view
 * at each position. It then wires every child to report clicks to the single OnItemClickListener,
 * as an AdapterView would. The listener can be set or replaced at any time, because each click
 * reads the field when it happens.
 */
package com.calmerio.android.ui.views;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.calmerio.android.ui.adapter.BaseAdapter;

public class LinearLayoutWrapper implements View.OnClickListener {
    private LinearLayout mContainer;
    private BaseAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public LinearLayoutWrapper(LinearLayout mContainer) {
        this.mContainer = mContainer;
    }

    /**
     * Direct clicks on this object carry no adapter context, so the listener gets a null parent,
     * position -1 and id 0.
     */
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(null, view, -1, 0);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.mAdapter = adapter;
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Requires setAdapter to have been called first. Each call rebuilds every row; for three items
     * the container ends up with children for positions 0, 1 and 2.
     */
    public void refresh() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a new view, since the old ones
            // were just removed.
            View v = mAdapter.getView(i, null, mContainer);
            mContainer.addView(v);
            v.setOnClickListener(this);
            // Final copy of the loop index, so the click handler below captures this row's
            // position.
            final int pos = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // stand-in AdapterView so the listener gets the adapter and clicked view
                        AdapterView adapter = new AdapterView(getAdapter().getContext()) {
                            @Override
                            public Adapter getAdapter() {
                                return mAdapter;
                            }

                            @Override
                            public View getSelectedView() {
                                return v;
                            }

                            @Override
                            public void setAdapter(Adapter adapter) {
                            }

                            @Override
                            public void setSelection(int position) {
                            }
                        };
                        try {
                            // Position is the row index and id is always 1. Exceptions from the
                            // listener are printed and swallowed, so a failing click does not
                            // propagate out of the click handler.
                            mOnItemClickListener.onItemClick(adapter, v, pos, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public void removeAllViews() {
        mContainer.removeAllViews();
    }
}

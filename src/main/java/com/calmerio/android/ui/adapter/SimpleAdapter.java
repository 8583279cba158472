/*
 * Generic list adapter that keeps its row layout id for subclasses and can replace all its
 * contents in one call.
 */
package com.calmerio.android.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

public class SimpleAdapter<T> extends BaseAdapter<T> {

    protected final int mLayoutResourceId;

    public SimpleAdapter(Context context, int layoutResourceId) {
        super(context, layoutResourceId);
        mLayoutResourceId = layoutResourceId;
    }

    public void setSections(List<T> values) {

        // Clearing before addAll makes this a replace rather than an append.
        clear();
        addAll(values);

        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView textView;
    }

}

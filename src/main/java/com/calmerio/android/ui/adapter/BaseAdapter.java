package com.calmerio.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 * ArrayAdapter base of the app's list adapters. Subclasses build their own rows in getView and
 * pass the row views that react to taps to implementOnClickListener; those taps go to the
 * listener set with setOnClickListener, whenever it was set.
 */
public class BaseAdapter<T> extends ArrayAdapter<T> {

    private View.OnClickListener mOnClickListener;

    private final View.OnClickListener mClickForwarder = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        }
    };

    public BaseAdapter(Context context, int layoutResourceId) {
        super(context, layoutResourceId);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    protected void implementOnClickListener(View view) {
        view.setOnClickListener(mClickForwarder);
    }
}

package com.calmerio.android.ui.wallet.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Lets a row's drag handle ask the ItemTouchHelper to start dragging that row.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

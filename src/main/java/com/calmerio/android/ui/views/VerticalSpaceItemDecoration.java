/*
 * Item decoration that gives each row the same bottom gap, the last row included, and leaves the
 * top, left and right offsets alone.
 */
package com.calmerio.android.ui.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves verticalSpaceHeight pixels of space below every RecyclerView item.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The value is raw pixels, so callers convert from dp first.
        outRect.bottom = verticalSpaceHeight;
    }
}

package com.calmerio.android.ui.wallet.helper;

/**
 * Row side of a drag-to-reorder list: told when its drag starts and when it ends.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}

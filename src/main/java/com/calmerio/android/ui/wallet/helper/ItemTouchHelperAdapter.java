package com.calmerio.android.ui.wallet.helper;

/**
 * Adapter side of a drag-to-reorder list, called by WalletMetaItemTouchHelperCallback.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called each time a dragged row passes another row. Return false to refuse the move.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}

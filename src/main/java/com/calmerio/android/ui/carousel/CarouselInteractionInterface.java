/*
 * Callbacks a carousel row fires for taps, long presses and removals.
 */
package com.calmerio.android.ui.carousel;

public interface CarouselInteractionInterface {
    void positionClicked(int position);
    void positionLongClicked(int position);
    void deleteItem(int position);
}

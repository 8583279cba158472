package com.calmerio.android.ui.views;

/**
 * Object that provides a label for display in a list.
 */
public interface Listable {
    /**
     * Text used to represent this object in a list.
     */
    public String getLabel();
}

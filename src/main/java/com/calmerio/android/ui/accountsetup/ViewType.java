package com.calmerio.android.ui.accountsetup;

/**
 * The answer widget of an account setup step: a text field or the gender radio buttons.
 */
public enum ViewType {
    EDIT_TEXT,
    RADIO_BUTTON
}

/*
 * Holds a location code with a from date and a to date, and reports whether all three are
 * non-empty.
 */
package com.calmerio.android.domain;

import android.text.TextUtils;

public class TripLocation {
    public String dateFrom;
    public String dateTo;
    public String locationCode;

    public boolean isFullyFilled() {
        return !TextUtils.isEmpty(locationCode) && !TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo);
    }
}

package com.calmerio.android.domain;

import java.util.Map;

/**
 * One day of rates/history, read by Gson. rates holds "datetime" ("yyyy-MM-dd HH:mm:ss") and, per
 * from-currency code, a map of to-currency code to rate (Double).
 */
public class LiveRates {

    private String date;
    private Map<String, Object> rates;

    public String getDate() {
        return date;
    }

    public Map<String, Object> getRates() {
        return rates;
    }
}

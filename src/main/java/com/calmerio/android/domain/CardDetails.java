package com.calmerio.android.domain;

/**
 * Saved card listed by load/status, read by Gson. selected holds state set on the client.
 */
public class CardDetails {

    /**
     * Card number as the server masks it; only the last four digits are shown.
     */
    private String pan;
    private String label;
    /**
     * Name of a Card.TYPE constant, e.g. "visa_debit".
     */
    private String type;

    public boolean selected;

    public String getPan() {
        return pan;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }
}

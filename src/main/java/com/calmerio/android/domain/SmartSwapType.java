package com.calmerio.android.domain;

import org.json.JSONObject;

/**
 * One way to swap to a currency, from swap/available: type "i" (immediate), "f" (3 days),
 * "n" (7 days) or "x" (SmartSwap), its fee as a fraction and its length in days. selected is
 * client state.
 */
public class SmartSwapType {

    private String type;
    private float fees;
    private int days;
    private boolean selected;

    public SmartSwapType() {
    }

    /**
     * Fills this instance and returns it. Missing keys give "" and 0; fees may be a number or a
     * numeric string.
     */
    public SmartSwapType parse(JSONObject json) {
        type = json.optString("type");
        fees = (float) json.optDouble("fees", 0);
        days = json.optInt("days");
        return this;
    }

    public String getType() {
        return type;
    }

    public int getDays() {
        return days;
    }

    public float getFees() {
        return fees;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

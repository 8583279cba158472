/*
 * Describes one currency with its swap types and a default flag, built either by a constructor or
 * by parse from an org.json object.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartCurrencyRate {

    private String code;
    private List<SmartSwapType> types;
    /**
     * Gson maps the JSON key "default" here, because default is a Java keyword and cannot be a
     * field name.
     */
    @SerializedName("default")
    private boolean defaultSelection = false;

    public SmartCurrencyRate() {
    }

    public SmartCurrencyRate(String code, List<SmartSwapType> types) {
        this.code = code;
        this.types = types;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<SmartSwapType> getTypes() {
        return types;
    }

    public void setTypes(List<SmartSwapType> types) {
        this.types = types;
    }

    public boolean isDefault() {
        return defaultSelection;
    }

    public void setDefault(boolean defaultSelection) {
        this.defaultSelection = defaultSelection;
    }

    /**
     * Each call overwrites code and swaps in a fresh types list, but leaves defaultSelection as it
     * was. It returns this, so it can be chained onto the constructor.
     */
    public SmartCurrencyRate parse(JSONObject rate) {

        types = new ArrayList<>();
        code = rate.optString("code");

        JSONArray typesArray = rate.optJSONArray("types");
        if (typesArray != null) {
            for (int i = 0; i < typesArray.length(); i++) {
                // An entry that is not a JSON object is skipped, and the loop goes on to the next
                // index.
                try {
                    JSONObject typeObject = typesArray.getJSONObject(i);
                    SmartSwapType swapType = new SmartSwapType().parse(typeObject);
                    types.add(swapType);
                } catch (JSONException ignored) {
                }
            }
        }
        return this;
    }


    @Override
    public String toString() {
        return "code:" + this.code +"-"+ "default:"+ this.defaultSelection;
    }
}

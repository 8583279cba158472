/*
 * Wraps a map from string keys to SwapType, read from the JSON key "fees".
 */
package com.calmerio.android.domain.response;

import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.SwapType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SwapTypesResponse {

    @SerializedName("fees")
    Map<String, SwapType> fees;

    public Map<String, SwapType> getFees() {
        return fees;
    }

    /**
     * Builds a new list from the map's values on each call, in the map's iteration order, so
     * changes to the list leave the map untouched. Returns null when the "fees" key was absent.
     */
    public List<SwapType> getFeesList() {
        if (fees != null)
            return new ArrayList<>(fees.values());
        return null;
    }

}

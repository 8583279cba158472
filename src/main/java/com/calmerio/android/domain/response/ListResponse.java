package com.calmerio.android.domain.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holder class for the List of object returned from Api.
 * Example:
 * {
 * "data": [
 * {"a": "aaa"},
 * {"a": "bbb"}, ]
 * }
 *
 * @param <T> list of objects
 */
public class ListResponse<T> extends BaseResponse {

    /**
     * This is null, not empty, when "data" is absent, so check it before iterating.
     */
    @SerializedName("data")
    List<T> data;

    public List<T> getData() {
        return data;
    }
}

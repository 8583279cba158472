package com.calmerio.android.domain.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Holder class for the Map returned from Api.
 * Example:
 * {
 * "data": {
 * "a": "bbb",
 * "b": "ddd", ]
 * }
 *
 * @param <T> key
 * @param <S> value
 */
public class MapResponse<T, S> extends BaseResponse {

    @SerializedName("data")
    Map<T, S> data;

    /**
     * Returns the parsed map itself rather than a copy. It is null, not empty, when "data" is
     * absent.
     */
    public Map<T, S> getData() {
        return data;
    }
}

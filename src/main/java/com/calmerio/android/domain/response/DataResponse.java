package com.calmerio.android.domain.response;

import com.google.gson.annotations.SerializedName;

/**
 * Holder class for the object returned from Api. Only for one object.
 * Example:
 * {
 * "data": {
 * "a": "aaaa",
 * "x": "xxxx"
 * }
 * }
 *
 * @param <T> object
 */
public class DataResponse<T> extends BaseResponse {

    /**
     * Uses the same "data" key as ErrorResponse. The field is null when the key is absent.
     */
    @SerializedName("data")
    T data;

    public T getData() {
        return data;
    }
}

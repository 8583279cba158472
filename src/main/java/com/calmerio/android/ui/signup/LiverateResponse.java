/*
 * Response type that adds a data list of LiveRates to BaseResponse, with a plain getter and
 * setter.
 */
package com.calmerio.android.ui.signup;

import com.calmerio.android.domain.LiveRates;
import com.calmerio.android.domain.response.BaseResponse;

import java.util.List;

public class LiverateResponse<T> extends BaseResponse {
    public List<LiveRates> data;

    public List<LiveRates> getData() {
        return data;
    }

    public void setData(List<LiveRates> data) {
        this.data = data;
    }
}

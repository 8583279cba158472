package com.calmerio.android.domain.response;

import com.google.gson.annotations.SerializedName;

/**
 * Base response from Api. Contains result and code fields.
 * It's constructed from json returned from API.
 * Example:
 * {
 * "result": "success",
 * "code": 401
 * }
 */
public class BaseResponse {

    /**
     * isSuccess does not use this constant. Success is judged only by the "result" text.
     */
    public static final int SUCCESS_CODE = 200;
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    @SerializedName("result")
    protected String result;

    @SerializedName("code")
    protected int code;

    /**
     * Checks if result has success value
     *
     * @return true if result has success value
     */
    public boolean isSuccess() {
        // The constant is the receiver, so a missing or null result gives false instead of
        // throwing.
        return SUCCESS.equals(result);
    }

    /**
     * Checks if result has error value
     *
     * @return true if result has error value
     */
    public boolean isError() {
        // isSuccess and isError can both be false, for example when "result" is absent or holds
        // another word.
        return ERROR.equals(result);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "result='" + result + '\'' +
                '}';
    }
}

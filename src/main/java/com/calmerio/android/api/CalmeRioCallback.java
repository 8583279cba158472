/*
 * Callback with one success path and one error path carrying a code and a message.
 */
package com.calmerio.android.api;

public interface CalmeRioCallback<T> {
    void onSuccess(T result);
    void onError(int errorCode, String error);
}

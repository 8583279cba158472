/*
 * Gson fills the public fields under their own names, since none of them carries an annotation.
 */
package com.calmerio.android.domain.response;

import android.text.TextUtils;

public class SimpleResponse {
    public boolean result;
    public boolean success;
    public String error;
    public String message;
    public String redirectUrl;

    public boolean hasMessage() {
        // TextUtils.isEmpty is true for both null and "", so this is false in either case.
        return !TextUtils.isEmpty(message);
    }
}

/*
 * Request body holding email, password and request token; the no-argument constructor leaves all
 * three null.
 */
package com.calmerio.android.domain.auth;

public class LoginRequest {
    String email;
    String password;
    String requestToken;

    LoginRequest() {
    }

    public LoginRequest(String email, String password, String requestToken) {
        this.email = email;
        this.password = password;
        this.requestToken = requestToken;
    }
}

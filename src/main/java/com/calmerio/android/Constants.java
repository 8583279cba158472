package com.calmerio.android;

public interface Constants {
    /**
     * 1.0 * 0.01 evaluates to 0.01f; the buddy rate below evaluates to 0.
     */
    float RATE_DIRECT_SWAP = (float) (1.0 * 0.01);
    float RATE_DIRECT_BUDDY_SWAP = (float) (1.0 * 0);
    String FONT_NUNITO = "nunito_bold";
    String FACEBOOK_PACKAGE_ID = "com.facebook.katana";
    int MIN_PASSWORD_LENGTH_OLD = 6;

}

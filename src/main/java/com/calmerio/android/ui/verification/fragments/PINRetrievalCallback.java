/*
 * Declares the navigation, progress and error-message hooks a verification step can call.
 */
package com.calmerio.android.ui.verification.fragments;

public interface PINRetrievalCallback {
    void moveTo(int step);

    void showProgress();

    void hideProgress();

    void showErrorString(String errString);
}

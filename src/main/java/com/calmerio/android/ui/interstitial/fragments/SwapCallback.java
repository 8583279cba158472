/*
 * Navigation contract with methods for loading money, swapping later, moving to a page, going to
 * the dashboard and reporting the current page.
 */
package com.calmerio.android.ui.interstitial.fragments;

import com.calmerio.android.domain.Currency;

public interface SwapCallback {
    void onLoadMoney(float amount, Currency currencyType);

    void onSwapLater();

    void onMoveTo(int page);

    void gotoDashboard();

    int getCurrentPageId();
}

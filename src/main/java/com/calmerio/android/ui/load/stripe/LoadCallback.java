package com.calmerio.android.ui.load.stripe;

/**
 * Implemented by the activity hosting the load fragments; the fragments report progress, page
 * changes and errors through it.
 */
public interface LoadCallback {

    void showProgress();

    void hideProgress();

    void showCardLoadingProgress(boolean visibility);

    void moveTo(int page);

    void showErrorString(int errorCode, String statusMessage);

    void onLoadLimitError(float limit, String currency, String statusMessage);
}

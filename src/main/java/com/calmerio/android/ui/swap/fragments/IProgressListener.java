/*
 * Callback pair an implementer uses to show and hide progress.
 */
package com.calmerio.android.ui.swap.fragments;

public interface IProgressListener {
    void onShowProgress();
    void onHideProgress();
}

/*
 * Base for the trip-saver pages, holding the host as a SwapCallback while attached: onAttachCommon
 * stores it only when the context implements the interface, and onDetach clears it, so
 * getSwapCallback may return null.
 */
package com.calmerio.android.ui.tripsaver.fragments;

import android.content.Context;

import com.calmerio.android.ui.interstitial.fragments.SwapCallback;
import com.calmerio.android.ui.swap.fragments.FragmentLoadingBase;

public class FragmentTripSaverBase extends FragmentLoadingBase {

    SwapCallback mCallback;

    @Override
    public void onAttachCommon(Context context) {
        if (context instanceof SwapCallback ) {
            mCallback = (SwapCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    protected SwapCallback getSwapCallback() {
        return mCallback;
    }
}

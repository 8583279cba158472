/*
 * Shows a static loading layout. instance() returns a new fragment with no arguments, and
 * onCreateView inflates fragment_loading without attaching it, leaving attachment to the fragment
 * manager.
 */
package com.calmerio.android.ui.shared;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmerio.android.R;

public class LoadingFragment extends BaseFragment {

    public static LoadingFragment instance() {
        return new LoadingFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }
}

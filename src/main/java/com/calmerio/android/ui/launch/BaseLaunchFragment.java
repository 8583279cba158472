package com.calmerio.android.ui.launch;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.calmerio.android.ui.views.PageDotsIndicatorRound;

/**
 * Base of the launch pager pages. The host activity, when it implements the listener, drives the
 * pager, its dot indicators and the shared next/create-account bar.
 */
public abstract class BaseLaunchFragment extends Fragment {

    private OnFragmentInteractionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Null when the host does not implement the listener, and after detach.
     */
    @Nullable
    public OnFragmentInteractionListener getListener() {
        return listener;
    }

    public interface OnFragmentInteractionListener {
        void updatePagerPosition(int newPosition);
        void setUpWelcomeDotsIndicator(PageDotsIndicatorRound dotsIndicatorRound);
        void setUpNextLayout();
    }
}

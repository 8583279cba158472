/*
 * Shows a waiting page while the user's account setup finishes, playing a frame animation and
 * checking the user's status. refreshStatus starts a check when the fragment resumes, when it is
 * refreshed, or when Retry is pressed, but only while the swap flow's current page id is 4. Each
 * call to moveToWait schedules one more status check 5 seconds later through a lazily created
 * Handler. Once SwapSelector reports its timeout, it shows the error dialog instead. onPause and
 * onDestroyView drop any pending check so none fires after the fragment stops.
 */
package com.calmerio.android.ui.interstitial.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.shared.dialog.AccountSetupErrorWaitDialog;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.swap.fragments.FragmentSwapBase;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class AccountSetupWaitFragment extends FragmentSwapBase {

    @Bind(R.id.header)
    BottomButton header;

    @Bind(R.id.textViewMessage)
    TextViewSemiBold textViewMessage;

    @Bind(R.id.imageViewSetup)
    ImageView imageViewSetup;

    /**
     * Created on the first moveToWait and then reused, so every delayed check shares one message
     * queue that onPause and onDestroyView can clear with a single call.
     */
    private Handler statusHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent and bound in onViewCreated, so the bound fields
        // are usable only from onViewCreated until onDestroyView.
        return inflater.inflate(R.layout.account_setup_wait_fragment_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bind view widgets
        ButterKnife.bind(this, view);
    }

    @Override
    public void refresh() {
        super.refresh();
        refreshStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (statusHandler != null) {
            // Passing null removes every pending callback and message, so a 5 second check queued
            // before the pause never runs while paused; onResume starts checking again through
            // refreshStatus.
            statusHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (statusHandler != null) {
            statusHandler.removeCallbacksAndMessages(null);
        }
        // Unbinding nulls the view fields, so a later refreshStatus or moveToError skips the
        // animation through its null checks.
        ButterKnife.unbind(this);
    }

    public void refreshStatus(){
        // Only poll while the wait page is the current one
        if (getSwapCallback().getCurrentPageId() == 4) {
            // The timeout is reset before each status check, so every refresh or retry starts a
            // fresh wait window for checkTimeout in moveToWait.
            SwapSelector.get().resetTimeout();
            checkUserStatus(false);
            if(imageViewSetup != null) {
                // Set animation sequence
                imageViewSetup.setBackgroundResource(R.drawable.setup_animation);
                // The background set on the previous line is the setup_animation drawable, which
                // the cast requires to be an AnimationDrawable.
                AnimationDrawable setupAnimation = (AnimationDrawable) imageViewSetup.getBackground();
                setupAnimation.start();
            }
        }
    }

    @Override
    protected void moveToWait() {
        // Scheduling is skipped once the activity is gone or finishing, so no check is queued for
        // a closing screen.
        if(getActivity() != null && !getActivity().isFinishing()) {
            if(!SwapSelector.get().checkTimeout()) {
                if (statusHandler == null) {
                    // The no-argument Handler constructor uses the looper of the calling thread,
                    // and handleMessage ignores the message contents and runs one more status
                    // check.
                    statusHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            checkUserStatus(false);
                        }
                    };
                }
                // What is 0 is the message code, and 5000 is the delay in milliseconds before that
                // check runs.
                statusHandler.sendEmptyMessageDelayed(0, 5000);
            } else {
                // The timeout case reports code -1 with an empty message, and this override
                // ignores both.
                moveToError(-1, "");
            }
        }
    }

    @Override
    protected void moveToError(int code, String message) {
        // The error dialog is shown under the tag "errordialog".
        new AccountSetupErrorWaitDialog().show(getActivity().getSupportFragmentManager(), "errordialog");

        if (imageViewSetup != null) {
            ((AnimationDrawable) imageViewSetup.getBackground()).stop();
        }
    }

    public void onDismiss() {
        // Do nothing
    }

    /**
     * A retry re-runs the whole refresh, including the timeout reset, so it gets a full new wait
     * window.
     */
    public void onButtonRetry(){
        refreshStatus();
    }
}

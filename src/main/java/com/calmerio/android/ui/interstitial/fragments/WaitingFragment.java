/*
 * Shows a waiting screen while it submits the swap built from the shared SwapSelector choices to
 * the API. A refresh starts the request, and the callback checks that the fragment still has an
 * activity and a loading view before touching any view. On success it moves the host flow on
 * through the swap callback and stores the target currency as the user's last one. On failure it
 * reports the error in the message view. A retry is offered except for an insufficient balance
 * error, and the retry sends the whole request again.
 */
package com.calmerio.android.ui.interstitial.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.APIErrors;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Swap;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.swap.fragments.FragmentSwapBase;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.views.TextViewSemiBold;

public class WaitingFragment extends FragmentSwapBase {

    @Bind(R.id.header)
    BottomButton header;

    @Bind(R.id.loadingContainer)
    LoadingView loadingContainer;

    @Bind(R.id.textViewMessage)
    TextViewSemiBold textViewMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_waiting, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        loadingContainer.setLoadingMessage("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views after the view is gone; a callback arriving later finds these
        // fields null and ignores the answer.
        ButterKnife.unbind(this);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Every refresh sends a new create request, so a repeated refresh means a repeated
        // submission.
        createSwap();
    }

    public void createSwap() {
        loadingView.show();

        // All swap parameters are read from the SwapSelector singleton at call time, so earlier
        // steps must have chosen both currencies and a swap type before refresh runs.
        CalmeRioApp.getInstance().getApiManager().createSwap(
                CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                "true",
                SwapSelector.get().getSelectedCurrencyFrom().getCode(),
                SwapSelector.get().getSelectedCurrencyTo().getCode(),
                SwapSelector.get().getSelectedSwapType().getDays(),
                true,
                SwapSelector.get().getAmount(),
                new CalmeRioCallback<Swap>() {

                    @Override
                    public void onSuccess(Swap amount) {
                        // The request can outlive the fragment, and this check keeps the answer
                        // from reaching a fragment that is detached or has lost its views.
                        if (getActivity() == null || loadingView == null) {
                            return;
                        }
                        loadingView.hide();

                        // Step 5 is passed unchanged to the host's swap callback, which decides
                        // what comes next.
                        getSwapCallback().onMoveTo(5);

                        // The preference is keyed by the user's email and takes the target
                        // currency from the selector as it stands when the answer arrives.
                        getAppPreferences().setLastSwapCurrencyCode(getAppPreferences().getUser().getEmail(), SwapSelector.get().getSelectedCurrencyTo().getCode());
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (getActivity() == null || loadingView == null) {
                            return;
                        }
                        loadingView.hide();

                        // An insufficient balance error gets no retry action, because sending the
                        // same amount again would fail the same way. Any other error gets a
                        // Runnable that reruns createSwap with the selector's current values.
                        if (APIErrors.isInsufficentBalance(errorMessage)) {
                            handleAPIError(errorCode, errorMessage, textViewMessage, null);
                        } else {
                            handleAPIError(errorCode, errorMessage, textViewMessage, new Runnable() {
                                @Override
                                public void run() {
                                    createSwap();
                                }
                            });
                        }
                    }
                }
        );
    }
}

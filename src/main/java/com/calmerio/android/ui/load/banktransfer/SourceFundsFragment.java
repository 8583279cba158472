/*
 * Asks the server whether a source of funds is already recorded and, if it is not, lets the user
 * choose a main source and, for the benefits option, a frequency, then saves that choice.
 * onViewCreated starts the check and fills both spinners. The spinner listeners keep the chosen
 * strings in two fields, which the save button's handler validates and passes to saveSourceFunds.
 * Both server paths end in sourceFundsConfirmedOnServer, which records the result in app
 * preferences and tells the host activity through the callback captured in onAttach. Failed calls
 * go to handleAPIError with a Runnable that repeats the same call.
 */
package com.calmerio.android.ui.load.banktransfer;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.ui.shared.BaseFragment;
import com.calmerio.android.ui.views.ErrorView;
import com.calmerio.android.ui.views.LabelledSpinner;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.util.helper.AppConstants;

public class SourceFundsFragment extends BaseFragment {

    @Bind(R.id.SaveSourceFundButton)
    Button SaveSourceFundButton;
    @Bind(R.id.SourceFundsMainSrcSpinner)
    LabelledSpinner SourceFundsMainSrcSpinner;
    @Bind(R.id.SourceFundsFreqSpinner)
    LabelledSpinner SourceFundsFreqSpinner;
    @Bind(R.id.sourceFundsInputContainer)
    ViewGroup sourceFundsInputContainer;
    @Bind(R.id.errorView)
    ErrorView errorView;
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    /**
     * This stays null until the frequency spinner reports a pick. It keeps its value if the main
     * source later changes, which is why the save step sends it only for the benefits option.
     */
    private String selectedFundingFreq;
    /**
     * This stays null until the main spinner reports a pick; a null or empty value blocks saving.
     */
    private String selectedFundingSourceType;

    /**
     * Set in onAttach from the host activity, which happens before the view exists and before any
     * server call is made.
     */
    private SourceFundsFragmentCallback sourceFundsFragmentCallback;
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.SOURCE_OF_FUNDS_V1;

    public SourceFundsFragment() {
    }

    public static SourceFundsFragment newInstance() {
        return new SourceFundsFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_source_funds, container, false);
        // Binding must happen here, because onViewCreated uses the bound spinners and loading
        // view.
        ButterKnife.bind(this, view);
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the loading view over the form while the server is asked whether a source is
        // already stored.
        checkSourceFunds();
        SourceFundsMainSrcSpinner.setItemsArray(R.array.source_funds_type);
        SourceFundsMainSrcSpinner.setOnItemChosenListener(new LabelledSpinner.OnItemChosenListener() {
            public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id) {
                selectedFundingSourceType = (String) adapterView.getItemAtPosition(position);
                //If selecetd source type is "Benefits", then we show the second spinner for selecting frequency
                if (shouldShowFreqSpinner(selectedFundingSourceType)) {
                    SourceFundsFreqSpinner.setVisibility(View.VISIBLE);
                } else {
                    // Any other type hides the frequency spinner, although a frequency chosen
                    // earlier stays in selectedFundingFreq.
                    SourceFundsFreqSpinner.setVisibility(View.GONE);
                }
            }

            public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {
            }
        });

        SourceFundsFreqSpinner.setItemsArray(R.array.source_funds_freq);
        SourceFundsFreqSpinner.setOnItemChosenListener(new LabelledSpinner.OnItemChosenListener() {
            public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id) {
                selectedFundingFreq = (String) adapterView.getItemAtPosition(position);
            }

            public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {

            }
        });

    }

    private boolean shouldShowFreqSpinner(String fundingType) {
        // Compares against the benefits string resource, ignoring case. A null fundingType gives
        // false, because equalsIgnoreCase returns false for null.
        return getString(R.string.benefits).equalsIgnoreCase(fundingType);
    }

    private void checkSourceFunds() {
        loadingView.show();
        CalmeRioApp.getInstance().getApiManager()
                .checkSourceFunds(appPreferences.getSessionToken(), new CalmeRioCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean checked) {
                        // The reply can arrive after the fragment is detached; getActivity() is
                        // then null and nothing is touched.
                        if (getActivity() != null) {
                            // A true reply means the server already holds a source, so the host is
                            // notified and the loading view stays shown. A false reply hides the
                            // loading view so the user can fill in the form.
                            if (checked) {
                                sourceFundsConfirmedOnServer();
                            } else {
                                loadingView.hide();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (getActivity() != null) {
                            loadingView.hide();
                            // The Runnable is handed to handleAPIError as the retry action, and it
                            // repeats the whole check.
                            handleAPIError(errorCode, message, sourceFundsInputContainer, new Runnable() {
                                @Override
                                public void run() {
                                    checkSourceFunds();
                                }
                            });
                        }
                    }
                });
    }

    private void saveSourceFunds(final String src, final String freq) {
        loadingView.show();
        // The third argument sent with the save is always an empty string here.
        CalmeRioApp.getInstance().getApiManager()
                .saveSourceFunds(appPreferences.getSessionToken(), src, "", freq, new CalmeRioCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean saved) {
                        // loadingView is null once onDestroyView has unbound the views, so a late
                        // reply after the view is gone returns before touching it.
                        if (getActivity() == null || loadingView == null) {
                            return;
                        }
                        loadingView.hide();
                        if (saved != null && saved) {
                            sourceFundsConfirmedOnServer();
                        } else {
                            // A false or null result is treated as a failed call with code -1, so
                            // the user gets the same error handling and retry as for a call error.
                            onError(-1, "Funding source not saved");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (getActivity() == null || loadingView == null) {
                            return;
                        }
                        loadingView.hide();
                        handleAPIError(errorCode, message, sourceFundsInputContainer, new Runnable() {
                            @Override
                            public void run() {
                                // The retry reuses the captured src and freq, not the current
                                // spinner values.
                                saveSourceFunds(src, freq);
                            }
                        });
                    }
                });
    }

    private void sourceFundsConfirmedOnServer() {
        // The flag is stored before the activity is notified, so whatever the activity does next
        // already sees the source as checked.
        appPreferences.setFundingSourceChecked(true);
        sourceFundsFragmentCallback.SourceFundsUpdated(true);
    }

    @OnClick(R.id.SaveSourceFundButton)
    void onSaveSourceFundButtonClick() {

        // Validation runs in this order: a missing source type shows one message, benefits without
        // a frequency shows another, and otherwise the save goes ahead. For example, benefits with
        // a null frequency gives the frequency message. A non-benefits source with a leftover
        // frequency still saves, but sends an empty frequency.
        if (TextUtils.isEmpty(selectedFundingSourceType)) {
            showSnack(sourceFundsInputContainer, "Must select a source of funds", null, null);
        } else if (shouldShowFreqSpinner(selectedFundingSourceType) &&
                TextUtils.isEmpty(selectedFundingFreq)) {
            showSnack(sourceFundsInputContainer, "Must select a frequency", null, null);
        } else {
            // A null frequency becomes an empty string, so the value sent is never null.
            if (selectedFundingFreq == null) {
                selectedFundingFreq = "";
            }
            saveSourceFunds(selectedFundingSourceType,
                    shouldShowFreqSpinner(selectedFundingSourceType) ? selectedFundingFreq : "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this); // Resets all @Bind annotated views to null
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the callback. If it does not, attaching fails at
            // once with a message naming the activity, instead of failing later when a save
            // succeeds.
            sourceFundsFragmentCallback = (SourceFundsFragmentCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SourceFundsFragmentCallback");
        }
    }

    public interface SourceFundsFragmentCallback {
        void SourceFundsUpdated(boolean isComplete);
    }
}

/*
 * Shows the signup verification page and keeps asking the server for the account status until it
 * can send the user on. onCreateView binds the views and calls initUI, which either uses the
 * stored user or first fetches one through loadUserDetails; both paths end in
 * refreshUserVerificationStatus. A successful status is saved into the stored user. Then it either
 * finishes the activity toward the swap interstitial or home, or redraws the texts through
 * updateUIBasedOnStatus. When optional email verification is on, it also polls again after five
 * seconds through checkAgain. The field user is shared by all these callbacks.
 */
package com.calmerio.android.ui.signup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.signup.StatusResponse;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.interstitial.InterstitialSwapActivity;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.util.helper.AppConstants;

import timber.log.Timber;

public class VerifyFragment extends SignupPageFragmentBase {

    @Bind(R.id.verifyRefreshButton)
    Button verifyRefreshButton;
    @Bind(R.id.verifyEmail)
    TextView verifyEmail;
    @Bind(R.id.textViewHeader)
    TextView textViewHeader;

    @Bind(R.id.textViewInstruction)
    TextView textViewInstruction;

    @Bind(R.id.textViewBigBoldText)
    TextView textViewBigBoldText;

    @Bind(R.id.textViewJustClick)
    TextView textViewMsgDetails;
    @Bind(R.id.loadingContainer)
    LoadingView loadingView;

    /**
     * Current user, read from preferences or fetched from the server; stays null until one of
     * those succeeds, and gets each new status written into it.
     */
    private User user;
    /**
     * Reported to FirebaseManager in onCreateView, separate from the name returned by
     * getScreenName.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.M_KYC_PROCESSING;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initUI runs, because initUI writes to them straight away.
        View view = inflater.inflate(R.layout.activity_verify_fragment, container, false);
        ButterKnife.bind(this, view);
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);
        initUI();
        return view;
    }

    @Override
    public String getScreenName() {
        return "signupStatus";
    }

    private void initUI() {
        // Clearing the texts first keeps content from an earlier refresh from showing while the
        // new status loads.
        textViewBigBoldText.setText("");
        textViewMsgDetails.setText("");
        textViewHeader.setText("");
        verifyEmail.setText("");

        // When preferences hold no user, loadUserDetails fetches one and starts the status check
        // itself, so only the else branch calls it directly.
        user = CalmeRioApp.getInstance().getAppPreferences().getUser();
        if (null == user) {
            loadUserDetails();
        } else {
            verifyEmail.setText(user.getEmail());
            refreshUserVerificationStatus();
        }
        loadingView.setLoadingMessage("");
    }

    /**
     * Maps a status string to the page texts, the bottom message and possibly a hand-off to the
     * document update screen. For example, "processing" sets three texts and shows the bottom
     * message, while "documents" leaves bottomTextId at 0, hides the bottom message and then calls
     * handlePendingStatus.
     */
    private void updateUIBasedOnStatus(String status, String docsrequired, String docsreason) {
        // All these are set initially to GONE and then changed based on status.
        textViewInstruction.setVisibility(View.GONE);
        verifyEmail.setVisibility(View.GONE);
        // Zero means no bottom message, and the check after the switch hides textViewMsgDetails in
        // that case.
        int bottomTextId = 0;
        switch (status) {
            case "new":
            case "submitted":
            case "in-review":
                bottomTextId = R.string.to_finish_your_registration;
                textViewBigBoldText.setText(R.string.we_need_some_more_information);
                textViewHeader.setText(R.string.look_out_for_an_email);
                break;


            case "alert":
            case "unverified":
                bottomTextId = R.string.verify_status_issue;
                break;

            case "documents":
            case "docs-pending":
                // No bottom text; pending documents are handled below
                break;

            // Any status not listed here lands in default and gets the email prompt, with the
            // address shown only when a user is known.
            case "verifyemail":
            default:
                textViewInstruction.setVisibility(View.VISIBLE);
                textViewBigBoldText.setText(R.string.we_sent_you_an_email);
                bottomTextId = R.string.just_click_on_the_link;
                textViewHeader.setText(R.string.almost_there);

                if (user != null) {
                    verifyEmail.setVisibility(View.VISIBLE);
                    verifyEmail.setText(user.getEmail());
                }
                break;

            // Placing these cases after default does not change matching; each label is still
            // matched by its own value.
            case "processing":
                bottomTextId = R.string.we_are_processing_your_documents_details;
                textViewBigBoldText.setText(R.string.we_are_processing_your_documents);
                textViewHeader.setText(R.string.please_hang_tight);
                break;

            // With optional email verification on, the account set-up text stays; otherwise it is
            // overwritten with the same email prompt as default.
            case "verified":
            {
                bottomTextId = R.string.it_should_not_take_very_long;
                textViewBigBoldText.setText(R.string.your_calmerio_account_is_still_being_set_up);

                // Without optional email verification, show the email prompt instead
                if (appPreferences.isOptionalVerifyEmail()) {
                    break;
                } else {
                    textViewInstruction.setVisibility(View.VISIBLE);
                    textViewBigBoldText.setText(R.string.we_sent_you_an_email);
                    bottomTextId = R.string.just_click_on_the_link;
                    textViewHeader.setText(R.string.almost_there);

                    if (user != null) {
                        verifyEmail.setVisibility(View.VISIBLE);
                        verifyEmail.setText(user.getEmail());
                    }
                }
                break;
            }

            case "cancelled":
                bottomTextId = R.string.verify_status_closed;
                break;

            // Returns before the bottom-message and document steps, so textViewMsgDetails keeps
            // whatever text it already had.
            case "suspended": {
                verifyRefreshButton.setVisibility(View.GONE);
                textViewHeader.setVisibility(View.GONE);
                return;
            }
        }


        if (bottomTextId != 0) {
            textViewMsgDetails.setVisibility(View.VISIBLE);
            textViewMsgDetails.setText(bottomTextId);
        } else {
            textViewMsgDetails.setVisibility(View.GONE);
        }

        // Runs after the texts are set, so the page is up to date when the activity switches to
        // document update.
        if (status.equals("docs-pending") || status.equals("documents")) {
            handlePendingStatus(docsrequired, docsreason);
        }
    }


    /**
     * The host activity must implement SignupActivityCallbacks, or this cast throws.
     */
    private void handlePendingStatus(String docsrequired, String docsreason) {
        ((SignupActivityCallbacks) getActivity()).gotoDocumentUpdate(docsrequired, docsreason);
    }


    /**
     * Assumes the host activity is a SignupActivity.
     */
    @OnClick(R.id.buttonLogout)
    public void onLogout() {
        ((SignupActivity) getActivity()).logout();
    }

    // Checks the verification status again after 5 seconds.
    private void checkAgain() {
        // No new check is scheduled once the fragment is detached or the activity is closing,
        // which is what ends the polling loop.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The no-argument Handler binds to the current thread's Looper, so checkAgain has to
            // run on a thread that has one.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // The fragment may no longer be attached by now
                    try {
                        refreshUserVerificationStatus();
                    } catch (Exception ignored) {
                    }
                }
            };
            // The message carries no data; only the 5000 ms delay matters.
            handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * Reached from the refresh button, initUI, loadUserDetails, checkAgain and the error retry, so
     * several requests can be in flight at once.
     */
    @OnClick(R.id.verifyRefreshButton)
    public void refreshUserVerificationStatus() {
        // Showing loading disables the refresh button until showLoading(false) re-enables it two
        // seconds after the response.
        showLoading(true);
        CalmeRioApp.getInstance().getApiManager().verifyUserAccountStatus2(appPreferences.getSessionToken(),
                new CalmeRioCallback<StatusResponse>() {
                    @Override
                    public void onSuccess(StatusResponse statusResponse) {
                        String status = statusResponse.getStatus();
                        Timber.d("verifyUserAccountStatus: " +status);

                        showLoading(false);
                        // The status is stored before the activity check, so preferences get it
                        // even if the page has already gone.
                        setUserWithStatus(status);
                        if ((getActivity() != null) && !(getActivity().isFinishing())) {
                            if (!TextUtils.isEmpty(status)) {
                                // A full account ends the page: app data is loaded, the next
                                // screen is started with a cleared stack, and this activity
                                // finishes.
                                if (User.isFull(status)) {
                                    CalmeRioApp calmerioApp = CalmeRioApp.getInstance();
                                    calmerioApp.populateAppData();
                                    // Whether the swap interstitial or home comes next is decided
                                    // by the field user, not by the response.
                                    if (user.showSwapInterstitial()) {
                                        ((SignupActivity) getActivity()).startClearTop(InterstitialSwapActivity.class);
                                    } else {
                                        ((SignupActivity) getActivity()).startClearTopFirstHomeVisit(HomeActivity.class, false);
                                    }
                                    getActivity().finish();
                                } else {
                                    // The views are unbound once the page has gone
                                    if (verifyEmail != null) {
                                        updateUIBasedOnStatus(status, statusResponse.getDocsrequired(), statusResponse.getDocsreason());
                                    }
                                    // Polling continues only with optional email verification on;
                                    // otherwise the user has to tap refresh to check again.
                                    if (getAppPreferences().isOptionalVerifyEmail()) {
                                        // A verified user can go on to the swap interstitial; otherwise poll again
                                        if (user.isVerified() && user.showSwapInterstitial()) {
                                            CalmeRioApp.getInstance().populateAppData();
                                            ((SignupActivity) getActivity()).startClearTop(InterstitialSwapActivity.class);
                                            getActivity().finish();
                                        } else {
                                            checkAgain();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        showLoading(false);
                        // Passes no retry view and a runnable that repeats this same request.
                        handleAPIError(errorCode, message, null, new Runnable() {
                            @Override
                            public void run() {
                                refreshUserVerificationStatus();
                            }
                        });
                    }
                });
    }

    /**
     * Does nothing without a user, so a status that arrives before the user is known is not
     * persisted.
     */
    private void setUserWithStatus(String status) {
        if (user != null) {
            user.setStatus(status);
            appPreferences.setUser(user);
        }
    }


    // Loads the user to show their email, then checks the verification status.
    public void loadUserDetails() {
        // Stores the fetched user before checking the views, so later callbacks can use it even if
        // the page has gone.
        showLoading(true);
        CalmeRioApp.getInstance().getApiManager().getUser(appPreferences.getSessionToken(), new CalmeRioCallback<User>() {
            @Override
            public void onSuccess(User user) {
                VerifyFragment.this.user = user;
                // The views are unbound once the page has gone
                if (verifyEmail == null) {
                    return;
                }
                verifyEmail.setText(VerifyFragment.this.user.getEmail());
                // A suspended user is drawn directly without a status request, so loading is
                // hidden here rather than by that request.
                if ("suspended".equalsIgnoreCase(user.getStatus())) {
                    showLoading(false);
                    updateUIBasedOnStatus(user.getStatus(), null, null);
                } else {
                    refreshUserVerificationStatus();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                showLoading(false);

                // Retrying repeats the whole user fetch, which then leads to a status check as
                // before.
                handleAPIError(errorCode, message, null, new Runnable() {
                    @Override
                    public void run() {
                        loadUserDetails();
                    }
                });
            }
        });
    }

    @Override
    protected void handleAPIError(int errorCode, String errorMessage, View retryView, Runnable runnable) {
        try {
            // Any exception from the base handling is dropped, so it never reaches the API
            // callback that called this.
            super.handleAPIError(errorCode, errorMessage, retryView, runnable);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void showLoading(boolean aFlag) {
        // Loading appears at once but is hidden only after a 2000 ms delay. For example, a
        // response at time zero re-enables the refresh button two seconds later.
        if (aFlag) {
            loadingView.setVisibility(View.VISIBLE);
            verifyRefreshButton.setEnabled(false);
        } else {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The views may already be unbound by now
                    try {
                        loadingView.setVisibility(View.GONE);
                        verifyRefreshButton.setEnabled(true);
                    } catch (Exception ignored) {

                    }
                }
            };
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public void refresh() {
        // A non-null loadingView means the views are still bound; initUI then reads the user from
        // preferences again and restarts the status check.
        if (loadingView != null) {
            initUI();
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields, which the asynchronous callbacks test before touching
        // the views.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}

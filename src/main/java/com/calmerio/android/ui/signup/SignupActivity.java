/*
 * Runs a multi-page signup flow built from an eleven-page pager of form fragments, plus a separate
 * container that shows a web page on top. onCreate picks the start page from intent extras and the
 * user stored in preferences. Page fragments report back through the callback methods, which move
 * the pager, submit stage 1 (personal details) or stage 2 (address) through the signup manager, or
 * show dialogs. A failed submission leaves behind a retry action that the error dialog's positive
 * button runs, and dialog request ids decide what each positive or negative answer does.
 * onPageSelected tracks the current page so back presses and page exits reach the right fragment.
 */
package com.calmerio.android.ui.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.signup.Address;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.shared.WebViewFragment;
import com.calmerio.android.ui.shared.WebViewFragmentBuilder;
import com.calmerio.android.ui.shared.dialog.AlertDialogFragment;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.views.NonSwipingViewPager;
import com.calmerio.android.ui.views.OnSignUpPageListener;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class SignupActivity extends BaseActivity implements SignupActivityCallbacks, WebViewFragment.WebViewFragmentCallback, AlertDialogFragment.AlertDialogCallbacks, SignupManager.SignupStage1Callback, SignupManager.SignupStage2Callback {

    /**
     * Keys for intent extras; the stage key is also read back from savedInstanceState in onCreate.
     */
    private static final String EXTRA_SIGNUP_STAGE = "EXTRA_SIGNUP_STAGE";
    private static final String EXTRA_GOTO_VERIFY = "EXTRA_GOTO_VERIFY";
    private static final String EXTRA_FIRST = "EXTRA_first";
    private static final String EXTRA_MIDDLE = "EXTRA_middle";
    private static final String EXTRA_LAST = "EXTRA_last";
    private static final String EXTRA_EMAIL = "EXTRA_email";
    private static final String EXTRA_DOB = "EXTRA_dob";
    private static final String EXTRA_GENDER = "EXTRA_gender";
    private static final String EXTRA_NATIONALITY = "EXTRA_nationality";
    /**
     * Pager positions. Each value must match its case in SignUpPagerAdapter.getItem and getTitle,
     * and getCount returns 11 to cover positions 0 to 10.
     */
    public static final int PAGE_PERSONAL_DETAILS1 = 0;
    public static final int PAGE_PERSONAL_DETAILS2 = 1;
    public static final int PAGE_COUNTRY_SELECTION = 2;
    public static final int PAGE_PHONE_ENTRY = 3;
    public static final int PAGE_PERSONAL_DETAILS_CONFIRM = 4;
    public static final int PAGE_ADDRESS_LOOKUP = 5;
    public static final int PAGE_ADDRESS_LIST = 6;
    public static final int PAGE_ADDRESS_CONFIRM = 7;
    public static final int PAGE_ADDRESS_INPUT = 8;
    public static final int PAGE_VERIFICATION = 9;
    public static final int PAGE_DOCUMENT_UPLOAD = 10;
    /**
     * Request ids passed to AlertDialogFragment.show and matched in onPositive and onNegative to
     * tell the dialogs apart.
     */
    private static final int DIALOG_EXIT_ARE_YOU_SURE_ID = 98;
    private static final int ERROR_DIALOG_ID = 99;
    public static final int ERROR_DIALOG_FORCELOGOUT_ID = 100;

    private SignupManager mSignupManager;
    /**
     * Non-null only while the web page is shown in the fragment container; onBackPressed checks it
     * to close that page instead of stepping back through the pager.
     */
    private WebViewFragment mWebviewFragment = null;

    /**
     * Last address sent in stage 2 and whether it was typed by hand, kept so the stage-2 retry in
     * onStage2Error can resend the same values.
     */
    private Address mAddress;
    private boolean mManualAddressInput;

    @Bind(R.id.viewpager)
    NonSwipingViewPager viewPager;
    private SignUpPagerAdapter mSignUpPagerAdapter;

    @Bind(R.id.fragment_container)
    FrameLayout container;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Stage string from the backend; onCreate only passes it to SignupManager.isStage2.
     */
    private String mSignupStage;

    /**
     * The user being signed up: loaded from preferences in onCreate, replaced by the user a
     * fragment submits in stage 1, and read by onStage1Complete for country and date of birth.
     */
    private User mUser;
    /**
     * Page shown last. onPageSelected calls onPageExit on it before replacing it, and
     * onBackPressed asks it whether it can step back.
     */
    private SignupPageFragmentBase mCurrentPage;

    /**
     * One fragment per page. The adapter's getItem creates each lazily and then reuses it, so the
     * activity can push values straight into the same instance the pager shows.
     */
    private KycPersonalDetailsFragment1 mKycPersonalDetailsFragment1;
    private KycPersonalDetailsFragment2 mKycPersonalDetailsFragment2;
    private CountrySelectionFragment mCountrySelectionFragment;
    private PhoneEntryFragment mPhoneEntryFragment;
    private PersonalDetailsConfirmFragment mPersonalDetailsConfirmFragment;
    private AddressLookupFragment mAddressLookupFragment;
    private AddressResultFragment mAddressResultFragment;
    private AddressConfirmFragment mAddressConfirmFragment;
    private AddressInputFragment mAddressInputFragment;
    private VerifyFragment mVerifyFragment;
    private DocumentUploadFragment mDocumentUploadFragment;
    private KycCreateLoginFragment mKycCreateLoginFragment;

    @Bind(R.id.loadingContainer)
    LoadingView loadingView;

    @Bind(R.id.loadingText)
    TextView loadingText;

    /**
     * Set by handleAPIError and run by onPositive for the error dialog; when null, the positive
     * button returns to the first page instead.
     */
    private Runnable retryAction;

    /**
     * Stage-only entry point. All prefill extras are null, so doesPersonalDetailExists is false
     * and only the stage and the stored user can skip the form.
     */
    public static Intent getStartingIntent(Context context, String signupStageFromBackend) {
        return getStartingIntent(context, signupStageFromBackend, null, null, null,null, null);
    }

    /**
     * Carries only the verify flag, which onCreate checks before every other start rule.
     */
    public static Intent getVerifyIntent(Context context) {
        Intent intent = new Intent(context, SignupActivity.class);
        intent.putExtra(EXTRA_GOTO_VERIFY, true);
        return intent;
    }

    /**
     * Middle name and nationality have no parameter here, so those extras stay unset and the form
     * fragments receive null for them.
     */
    public static Intent getStartingIntent(Context context, String signupStageFromBackend, String email, String first, String last, String dob, String gender) {
        Intent intent = new Intent(context, SignupActivity.class);
        intent.putExtra(EXTRA_SIGNUP_STAGE, signupStageFromBackend);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_LAST, last);
        intent.putExtra(EXTRA_FIRST, first);
        intent.putExtra(EXTRA_DOB, dob);
        intent.putExtra(EXTRA_GENDER, gender);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // ButterKnife.bind has to run after setContentView so the annotated view fields can be
        // found in the inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setupDefaultActionBar();
        setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        setTitle(getString(R.string.personal_details));

        if (savedInstanceState != null) {
            restartActivity();
        } ;

        // The manager and adapter are set up before any navigation below, because setCurrentItem
        // needs the adapter to create the page fragments.
        mSignupManager = new SignupManager(appPreferences);
        mSignUpPagerAdapter = new SignUpPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mSignUpPagerAdapter);
        // On every page change, the activity's own onPageSelected updates the title and current
        // page, and the toolbar is hidden only on the verification page.
        viewPager.addOnPageChangeListener(new OnSignUpPageListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                SignupActivity.this.onPageSelected(position);
                setToolbarVisibility(position);
            }
        });

        // Keeps up to three pages on each side of the current one alive, so nearby form fragments
        // keep their state as the user moves between them.
        viewPager.setOffscreenPageLimit(3);

        // After recreation, the saved stage is used in place of the intent extra.
        if (null != savedInstanceState) {
            mSignupStage = savedInstanceState.getString(EXTRA_SIGNUP_STAGE);
        } else {
            mSignupStage = getIntent().getStringExtra(EXTRA_SIGNUP_STAGE);
        }
        // The verify flag comes only from the intent and defaults to false when the intent or the
        // extra is absent.
        boolean gotoVerify  = getIntent() == null ? false: getIntent().getBooleanExtra(EXTRA_GOTO_VERIFY, false);

        // Start page precedence: the verify flag wins. Next, a stage-2 user with a stored User
        // skips to the address step. Next, full personal details in the extras with a stored User
        // also skip ahead.
        // Otherwise the flow starts at the first form page.
        mUser = appPreferences.getUser();
        if (gotoVerify) {
            gotoVerify();
        } else if (SignupManager.isStage2(mSignupStage) && mUser != null) {
            onStage1Complete();
        } else if (doesPersonalDetailExists() && mUser != null){
            onStage1Complete();
        } else {
            gotoFillPersonalDetails();
        }
    }

    /**
     * True only when the first name, last name, date of birth and gender extras are all non-empty;
     * middle name, email and nationality are not checked.
     */
    private boolean doesPersonalDetailExists() {
        return !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FIRST)) &&
                !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_LAST)) &&
                !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_DOB)) &&
                !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_GENDER));
    }

    /**
     * Fills both personal details pages from the intent extras. On the first call, the fragments
     * are created with the extras as arguments; if the adapter already built them, setValues
     * pushes the same extras into the existing instances. The pager then moves to the first page
     * without animation.
     */
    public void gotoFillPersonalDetails() {
        if (mKycPersonalDetailsFragment1 == null) {
            mKycPersonalDetailsFragment1 = KycPersonalDetailsFragment1.newInstance(
                    getIntent().getStringExtra(EXTRA_FIRST),
                    getIntent().getStringExtra(EXTRA_MIDDLE),
                    getIntent().getStringExtra(EXTRA_LAST),
                    getIntent().getStringExtra(EXTRA_EMAIL));
        } else {
            mKycPersonalDetailsFragment1.setValues(
                    getIntent().getStringExtra(EXTRA_FIRST),
                    getIntent().getStringExtra(EXTRA_MIDDLE),
                    getIntent().getStringExtra(EXTRA_LAST),
                    getIntent().getStringExtra(EXTRA_EMAIL));
        }

        if (mKycPersonalDetailsFragment2 == null) {
            mKycPersonalDetailsFragment2 = KycPersonalDetailsFragment2.newInstance(
                    getIntent().getStringExtra(EXTRA_DOB),
                    getIntent().getStringExtra(EXTRA_GENDER),
                    getIntent().getStringExtra(EXTRA_NATIONALITY));
        } else {
            mKycPersonalDetailsFragment2.setValues(
                    getIntent().getStringExtra(EXTRA_DOB),
                    getIntent().getStringExtra(EXTRA_GENDER), getIntent().getStringExtra(EXTRA_NATIONALITY));
        }
        viewPager.setCurrentItem(PAGE_PERSONAL_DETAILS1);
    }

    private void setToolbarVisibility(int position) {
        if (position == PAGE_VERIFICATION) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces whatever is in the fragment container with the given fragment. A null or empty
     * title keeps the current title. The keyboard is hidden first, and the slide-in animation is
     * applied only on entry, with no exit animation.
     */
    private void showFragment(Fragment fragment, String title, boolean anim) {
        toolbar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        hideSoftKeyboard(container);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (anim) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, 0);
        }
        fragmentTransaction.replace(R.id.fragment_container, fragment).commit();
    }

    private void showFragment(Fragment fragment, boolean anim) {
        showFragment(fragment, null, anim);
    }


    /**
     * Needs mUser to be set; onCreate checks it before calling, and a stage-1 submission assigns
     * it before the manager reports success.
     */
    @Override
    public void onStage1Complete() {
        CalmeRioApp.getInstance().getAnalyticsManager().event(this, "registration_event");
        String countryCode = mUser.getCountryId();
        String dob = mUser.getDateOfBirth();
        // Address lookup is offered only to UK users whose computed age is at most 82. Everyone
        // else, including a missing or unparsable date of birth, goes to manual address input.
        if (Country.isUK(countryCode) && isUserAgedUnder83(dob)) {
            viewPager.setCurrentItem(PAGE_ADDRESS_LOOKUP, true);
        } else {
            viewPager.setCurrentItem(PAGE_ADDRESS_INPUT, true);
        }
    }

    /**
     * Parses dob as yyyy-MM-dd with a UK locale and compares against today. Returns false for null
     * or for text the format cannot parse, so an unknown age never counts as under 83.
     */
    private boolean isUserAgedUnder83(String dob) {
        Calendar todayCalendar = Calendar.getInstance();
        Calendar dobCalendar = Calendar.getInstance();
        try {
            if (dob != null) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                dobCalendar.setTime(df.parse(dob));
                return getUserAge(todayCalendar, dobCalendar) <= 82;
            }
        } catch (ParseException ignored) {
        }

        return false;
    }

    /**
     * Starts from the difference in calendar years and subtracts one when the birthday is judged
     * not yet reached this year. That happens when its day of year is more than 3 after today's,
     * or its month is later, or the month is the same and its day of month is later. Example: a
     * year difference of 30, birthday day 200 and today day 196 gives 200 - 196 = 4 > 3, so the
     * age is 29. With birthday day 198 and today 196 in the same month, the first test fails (2 is
     * not above 3) but the day-of-month test still gives 29.
     */
    private int getUserAge(Calendar todayCal, Calendar dobCal) {
        final int todayYear = todayCal.get(Calendar.YEAR);
        final int dobYear = dobCal.get(Calendar.YEAR);

        final int today = todayCal.get(Calendar.DAY_OF_YEAR);
        final int dob = dobCal.get(Calendar.DAY_OF_YEAR);

        final int todayMonth = todayCal.get(Calendar.MONTH);
        final int dobMonth = dobCal.get(Calendar.MONTH);

        final int todayDayOfMonth = todayCal.get(Calendar.DATE);
        final int dobDayOfMonth = dobCal.get(Calendar.DATE);

        int age = todayYear - dobYear;
        if ((dob - today) > 3 || (dobMonth > todayMonth)) {
            age--;
        } else if (dobMonth == todayMonth && dobDayOfMonth > todayDayOfMonth) {
            age--;
        }
        return age;
    }

    @Override
    public void onStage1Error(int errorCode, String errorMessage) {
        // The retry resends stage 1 using mUser, which the failed submission already stored.
        handleAPIError(errorCode, errorMessage, null, new Runnable() {
            @Override
            public void run() {
                fragmentPersonalDetailsStage1CallBack(mUser);
            }
        });
    }

    @Override
    public void onStage2Complete() {
        Timber.d("sign up stage 2 complete");
        gotoVerify();
    }

    /**
     * On failure, the error dialog's retry reruns this whole request; on success, the pager moves
     * to verification.
     */
    private void sendVerificationDelay() {
        Timber.d("sign up - sending verificationDelay");
        CalmeRioApp.getInstance().getApiManager().verificationDelay(appPreferences.getSessionToken(), new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String response) {
                gotoVerify();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                handleAPIError(errorCode, errorMessage, null, new Runnable() {
                    @Override
                    public void run() {
                        sendVerificationDelay();
                    }
                });
            }
        });
    }

    @Override
    public void gotoVerify() {
        viewPager.setCurrentItem(PAGE_VERIFICATION, true);
    }

    @Override
    public void onStage2Error(int errorCode, String errorMessage) {
        handleAPIError(errorCode, errorMessage, null, new Runnable() {
            @Override
            public void run() {
                // The retry resends the address and manual-input flag that
                // fragmentAddressSavedStage2CallBack stored before the failed call.
                fragmentAddressSavedStage2CallBack(mAddress, mManualAddressInput);
            }
        });
    }

    /**
     * Only an exact 400 with the message "Duplicate user" gets the forced-logout dialog. That
     * dialog has no negative button (0) and cannot be cancelled. Every other error shows its
     * message with two buttons, and the positive one runs the retry action (see onPositive).
     */
    @Override
    public void handleAPIError(int errorCode, String errorMessage, View view, Runnable retry) {
        // Storing the retry replaces any earlier one, so onPositive runs the action of the most
        // recent error. The view argument is not used.
        this.retryAction = retry;

        if (errorCode == 400 && !TextUtils.isEmpty(errorMessage) && "Duplicate user".equals(errorMessage)) {
            AlertDialogFragment.show(getSupportFragmentManager(), R.string.signup_error_dailog_title, R.string.signup_error_duplicate_msg, android.R.string.ok, 0, false, ERROR_DIALOG_FORCELOGOUT_ID);
        } else {
            AlertDialogFragment.show(getSupportFragmentManager(), R.string.signup_error_dailog_title, getString(R.string.signup_error_dailog_msg, errorMessage), R.string.msg_action_retry, R.string.signup_error_neg_button, false, ERROR_DIALOG_ID);
        }
    }

    /**
     * The error dialog retries, or goes back to the first page when no retry was given. The exit
     * prompt's resume button just lets the dialog close. The forced-logout id logs out, and
     * onAlert's in-review notice shares that id, so its OK button logs out as well.
     */
    @Override
    public void onPositive(int requestId) {
        if (ERROR_DIALOG_ID == requestId) {
            if (retryAction != null) {
                retryAction.run();
            } else {
                moveTo(PAGE_PERSONAL_DETAILS1);
            }
        } else if (DIALOG_EXIT_ARE_YOU_SURE_ID == requestId) {
            //do nothing just dismiss
        } else if (ERROR_DIALOG_FORCELOGOUT_ID == requestId) {
            logout();
        }
    }

    /**
     * Both the error dialog's negative button and the exit prompt's exit button log out; the
     * forced-logout dialog has no negative button to reach here.
     */
    @Override
    public void onNegative(int requestId) {
        if (ERROR_DIALOG_ID == requestId || DIALOG_EXIT_ARE_YOU_SURE_ID == requestId) {
            logout();
        }
    }

    @Override
    public void fragmentPersonalDetailsStage1CallBack(User user) {
        this.mUser = user;
        mSignupManager.signupStep1(mUser.getTitle(),
                mUser.getFirstName(),
                mUser.getMiddlename(),
                mUser.getLastName(),
                mUser.getCountryId(),
                mUser.getDateOfBirth(),
                mUser.getPhone(),
                mUser.getGender(),
                mUser.getCalmerioMarketing(),
                mUser.getExternalMarketing(),
                mUser.getEmail(),
                mUser.getOldEmail(),
                mUser.getNationality(),
                this);
    }

    @Override
    public void fragmentAddressSavedStage2CallBack(Address address, boolean manualInput) {
        mAddress = address;
        mManualAddressInput = manualInput;
        mSignupManager.signupStep2(address, this);
    }

    @Override
    public void fragmentShowPrivacyCallBack() {
        toolbar.setVisibility(View.VISIBLE);
        mWebviewFragment = new WebViewFragmentBuilder(getString(R.string.calmerio_url_privacy)).showClose(true).build();
        showFragment(mWebviewFragment, getString(R.string.title_privacy), false);
    }

    @Override
    public void fragmentShowTermsCallBack() {
    }

    @Override
    public void gotoDocumentUpdate(String title, String errorLabel) {
        if (mDocumentUploadFragment == null) {
            mDocumentUploadFragment = new DocumentUploadFragment();
        }
        mDocumentUploadFragment.setErrorTitle(title);
        mDocumentUploadFragment.setErrorReason(errorLabel);
        viewPager.setCurrentItem(PAGE_DOCUMENT_UPLOAD);
    }

    @Override
    public void onWebViewFragmentClose() {
        setToolbarVisibility(viewPager.getCurrentItem());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(mWebviewFragment);
        fragmentTransaction.commit();
        mWebviewFragment = null;
        setTitle(getString(R.string.title_signup));
    }

    private void showExitPromptDialog() {
        AlertDialogFragment.show(getSupportFragmentManager(),
                R.string.signup_exit_dialog_title,
                R.string.signup_exit_dialog_msg,
                R.string.signup_exit_dialog_resume,
                R.string.signup_exit_dialog_exit,
                true,
                DIALOG_EXIT_ARE_YOU_SURE_ID);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        boolean consumed = null != fragment && fragment.onOptionsItemSelected(item);

        if (!consumed) {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                consumed = true;
            }
        }
        return consumed ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public void gotoConfirmAddress(Address selectedAddress) {
        SignupSelector.get().setSelectedAddress(selectedAddress);
        viewPager.setCurrentItem(PAGE_ADDRESS_CONFIRM, true);
    }

    @Override
    public void gotoAddressList(List<Address> addressSearchResults) {
        // The search results are stored in the SignupSelector singleton before the pager moves to
        // the list page.
        SignupSelector.get().setList(addressSearchResults);
        viewPager.setCurrentItem(PAGE_ADDRESS_LIST, true);
    }

    @Override
    public void moveTo(int position) {
        viewPager.setCurrentItem(position, true);
    }

    /**
     * getItem returns the cached fragment for the position, so refresh runs on the instance
     * actually shown. The previous page gets onPageExit before mCurrentPage is replaced. When the
     * second details page is reached with no current page yet, the first details page is treated
     * as the page being left, so its onPageExit still runs.
     */
    public void onPageSelected(int position) {
        SignupPageFragmentBase nextPage = (SignupPageFragmentBase) mSignUpPagerAdapter.getItem(position);
        nextPage.refresh();

        setTitle(mSignUpPagerAdapter.getTitle(position));
        pushEvent();

        if (position == PAGE_PERSONAL_DETAILS2 && mCurrentPage == null) {
            mCurrentPage = mKycPersonalDetailsFragment1;
        }

        if (mCurrentPage != null) {
            mCurrentPage.onPageExit();
        }
        mCurrentPage = nextPage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDocumentUploadFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (mWebviewFragment == null) {
            if (mCurrentPage != null && mCurrentPage.canGoBack() ) {
                mCurrentPage.goBack();
            } else {
                showExitPromptDialog();
            }
        } else {
            onWebViewFragmentClose();
        }
    }

    @Override
    public void goBack(int position) {
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void gotoManualEntry(int position, boolean setManualInput) {
        SignupSelector.get().setManualInput(position, setManualInput);
        viewPager.setCurrentItem(PAGE_ADDRESS_INPUT, true);
    }

    @Override
    public void gotoPersonalDetailsConfirm() {
        viewPager.setCurrentItem(PAGE_PERSONAL_DETAILS_CONFIRM, true);
    }

    @Override
    public String getScreenName() {
        String name = "";
        switch (viewPager.getCurrentItem()) {
            case PAGE_PERSONAL_DETAILS1:
                name = "KycsignupPersonalDetails1";
                break;
            case PAGE_PERSONAL_DETAILS2:
                name = "KycsignupPersonalDetails2";
                break;
            case PAGE_COUNTRY_SELECTION:
                name = "KycsignupCountrySelection";
                break;
            case PAGE_PHONE_ENTRY:
                name = "KycsignupPhoneEntry";
                break;
            case PAGE_PERSONAL_DETAILS_CONFIRM:
                name = "KycsignupPersonalDetailsConfirm";
                break;
            case PAGE_ADDRESS_LOOKUP:
                name = "KycsignupAddressFinder";
                break;
            case PAGE_ADDRESS_LIST:
                name = "KycsignupAddressResults";
                break;
            case PAGE_ADDRESS_CONFIRM:
                name = "KycsignupAddressConfirm";
                break;
            case PAGE_ADDRESS_INPUT:
                name = "KycsignupAddressManual";
                break;
            case PAGE_VERIFICATION:
                name = "KycsignupStatus";
                break;
            case PAGE_DOCUMENT_UPLOAD:
                name = "Kycverification";
                break;
        }
        return name;
    }

    @Override
    public void onAlert() {
        AlertDialogFragment.show(getSupportFragmentManager(), R.string.title_signup, R.string.in_review_message, android.R.string.ok, 0, false, ERROR_DIALOG_FORCELOGOUT_ID);
    }

    /**
     * Supplies the eleven pages from the activity's lazily created fragment fields, so the
     * activity and the pager share one instance per page. A position without a case returns null
     * from getItem.
     */
    public class SignUpPagerAdapter extends FragmentStatePagerAdapter {

        public SignUpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 11;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {
                case PAGE_PERSONAL_DETAILS1:
                    if (mKycPersonalDetailsFragment1 == null) {
                        mKycPersonalDetailsFragment1 = new KycPersonalDetailsFragment1();
                    }
                    fragment = mKycPersonalDetailsFragment1;
                    break;
                case PAGE_PERSONAL_DETAILS2:
                    if (mKycPersonalDetailsFragment2 == null) {
                        mKycPersonalDetailsFragment2 = new KycPersonalDetailsFragment2();
                    }
                    fragment = mKycPersonalDetailsFragment2;
                    break;
                case PAGE_COUNTRY_SELECTION:
                    if (mCountrySelectionFragment == null) {
                        mCountrySelectionFragment = new CountrySelectionFragment();
                    }
                    fragment = mCountrySelectionFragment;
                    break;
                case PAGE_PHONE_ENTRY:
                    if (mPhoneEntryFragment == null) {
                        mPhoneEntryFragment = new PhoneEntryFragment();
                    }
                    fragment = mPhoneEntryFragment;
                    break;
                case PAGE_PERSONAL_DETAILS_CONFIRM:
                    if (mPersonalDetailsConfirmFragment == null) {
                        mPersonalDetailsConfirmFragment = new PersonalDetailsConfirmFragment();
                    }
                    fragment = mPersonalDetailsConfirmFragment;
                    break;
                case PAGE_ADDRESS_LOOKUP:
                    if (mAddressLookupFragment == null) {
                        mAddressLookupFragment = new AddressLookupFragment();
                    }
                    fragment = mAddressLookupFragment;
                    break;
                case PAGE_ADDRESS_LIST:
                    if (mAddressResultFragment == null) {
                        mAddressResultFragment = new AddressResultFragment();
                    }
                    fragment = mAddressResultFragment;
                    break;
                case PAGE_ADDRESS_CONFIRM:
                    if (mAddressConfirmFragment == null) {
                        mAddressConfirmFragment = new AddressConfirmFragment();
                    }
                    fragment = mAddressConfirmFragment;
                    break;
                case PAGE_ADDRESS_INPUT:
                    if (mAddressInputFragment == null) {
                        mAddressInputFragment = new AddressInputFragment();
                    }
                    fragment = mAddressInputFragment;
                    break;
                case PAGE_VERIFICATION:
                    if (mVerifyFragment == null) {
                        mVerifyFragment = new VerifyFragment();
                    }
                    fragment = mVerifyFragment;
                    break;
                case PAGE_DOCUMENT_UPLOAD:
                    if (mDocumentUploadFragment == null) {
                        mDocumentUploadFragment = new DocumentUploadFragment();
                    }
                    fragment = mDocumentUploadFragment;
                    break;
            }

            return fragment;
        }

        /**
         * Both personal details pages share one title; a position without a case gives an empty
         * title.
         */
        public String getTitle(int position) {
            String title = "";
            switch (position) {
                case PAGE_PERSONAL_DETAILS1:
                case PAGE_PERSONAL_DETAILS2:
                    title = getString(R.string.personal_details);
                    break;
                case PAGE_COUNTRY_SELECTION:
                    title = getString(R.string.country_of_residence);
                    break;
                case PAGE_PHONE_ENTRY:
                    title = getString(R.string.mobile_number);
                    break;
                case PAGE_PERSONAL_DETAILS_CONFIRM:
                    title = getString(R.string.confirm_details);
                    break;
                case PAGE_ADDRESS_LOOKUP:
                    title = getString(R.string.nearly_there);
                    break;
                case PAGE_ADDRESS_LIST:
                    title = getString(R.string.select_your_address);
                    break;
                case PAGE_ADDRESS_CONFIRM:
                    title = getString(R.string.confirm_your_address);
                    break;
                case PAGE_ADDRESS_INPUT:
                    title = getString(R.string.your_address);
                    break;
                case PAGE_VERIFICATION:
                    title = getString(R.string.title_verify);
                    break;
                case PAGE_DOCUMENT_UPLOAD:
                    title = getString(R.string.title_verification);
                    break;
            }
            return title;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sticky registration also delivers the most recent sticky event of each subscribed type
        // as soon as the activity starts, so a maintenance-mode event posted while it was stopped
        // is still handled.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onStop() {
        // Unregisters before calling super.onStop, so no event is delivered while the activity is
        // stopping.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this by its method name for each MaintenanceMode event posted while the
     * activity is registered.
     */
    public void onEvent(SystemBusEvents.MaintenanceMode event) {
        handleMaintenanceMode();
    }

    @Override
    public void showLoading(final boolean show, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    if (!TextUtils.isEmpty(message)) {
                        loadingText.setText(message);
                    }
                    loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
                } else {
                    Timber.v("loadingView null");
                }
            }
        });
    }

    @Override
    public boolean isLoading() {
        if (loadingView != null) {
            return loadingView.getVisibility() == View.VISIBLE;
        } else {
            return false;
        }
    }

    @Override
    public void setSoftInputMode(int softInputMode) {
        if (getWindow() != null) {
            getWindow().setSoftInputMode(softInputMode);
        }
    }

}

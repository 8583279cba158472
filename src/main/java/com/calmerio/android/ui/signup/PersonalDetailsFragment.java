/*
 * Signup step that collects title, names, gender, date of birth, country, phone and sometimes
 * email. When the form is valid it stores a built User in the shared SignupSelector and asks the
 * host activity to move to the confirmation step. Prefill values arrive as fragment arguments from
 * newInstance, or through setValues, and are kept in plain String fields. onCreate copies the
 * arguments and restores the chosen title and country. onCreateView binds the views and registers
 * on the EventBus, and onViewCreated sets up the spinners and gender buttons before loading
 * countries from preferences or the API. Listeners write selectedTitle, gender, selectedCountry
 * and dobCalendar and call nextButton.onValueChange. onDestroyView undoes the registration and
 * binding made in onCreateView.
 */
package com.calmerio.android.ui.signup;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.Nationality;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.signup.SignupRequestPart1;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.shared.dialog.DatePickerFragment;
import com.calmerio.android.ui.views.AlternateButton;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.LabelledSpinner;
import com.calmerio.android.util.DateTimeUtil;
import com.calmerio.android.util.TranslationCountryUtil;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.Validator;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Signup page that collects the user's title, names, gender, date of birth, country, phone & email.
 */
public class PersonalDetailsFragment extends SignupPageFragmentBase{
    private static final int DOB_DIALOG_ID = 22;

    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreate, so the chosen title and
     * country survive recreation.
     */
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_COUNTRY = "KEY_COUNTRY";

    @Bind(R.id.signupCountrySpinner) LabelledSpinner countrySpinner;
    @Bind(R.id.alternateButtonGender)AlternateButton alternateButtonGender;
    @Bind(R.id.signupTitleSpinner)   LabelledSpinner titleSpinner;
    @Bind(R.id.signupFirstname)      EditText firstNameET;
    @Bind(R.id.signupMiddlename)     EditText MiddleNameET;
    @Bind(R.id.signupLastname)       EditText lastNameET;
    @Bind(R.id.signupPhone)          EditText phoneET;
    @Bind(R.id.signupEmail)          EditText signupEmail;
    @Bind(R.id.signupDobET)          TextView dobET;
    @Bind(R.id.signupPersonalDetailsNextButton) BottomButton nextButton;
    @Bind(R.id.loadingContainer)                View loadingView;
    @Bind(R.id.loadingText)                     TextView loadingText;

    private Country   selectedCountry;
    /**
     * Both values start as null. setNationality changes only nationalityName, and this same object
     * is passed into the User built in onNextClick.
     */
    private Nationality mNationality = new Nationality(null, null);
    /**
     * Holds the text of the chosen title, not its position. initTitleSpinner matches it against
     * R.array.user_titles to restore the selection.
     */
    private String selectedTitle;
    private String firstname;
    private String middlename;
    private String lastname;
    private String email;
    /**
     * Only stored and returned by getDob. Validation and submission use dobCalendar instead.
     */
    private String dob;
    private String gender;
    /**
     * Stays null until the date picker is first opened, so validateForm passes null to
     * validateDateOfBirth until then.
     */
    private Calendar dobCalendar;

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_FIRST   = "first";
    private static final String ARG_MIDDLE   = "middle";
    private static final String ARG_LAST   = "last";
    private static final String ARG_DOB   = "dob";
    private static final String ARG_EMAIL   = "email";
    private static final String ARG_GENDER   = "gender";
    private static final String ARG_NATIONALITY   = "nationality";

    /**
     * Required interface for hosting activities
     */
    private SignupActivityCallbacks signupActivityCallbacks;

    /**
     * Puts the seven values in the argument Bundle rather than in fields, so they survive the
     * fragment being recreated. Any of them may be null, and getString then returns null in
     * onCreate.
     */
    public static PersonalDetailsFragment newInstance(String first, String middle,String last, String dob, String email, String gender,String  nationality) {
        PersonalDetailsFragment fragment = new PersonalDetailsFragment();
        Bundle args = new Bundle();

        args.putString(ARG_FIRST, first);
        args.putString(ARG_MIDDLE, middle);
        args.putString(ARG_LAST, last);
        args.putString(ARG_DOB, dob);
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_GENDER, gender);
        args.putString(ARG_NATIONALITY, nationality);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Writes the fields directly without touching the arguments or the views. Only initUI, via
     * onViewCreated or refresh, shows them, and it shows only first name, last name and gender.
     */
    public void setValues(String first, String middle,String last, String dob, String email, String gender,String  nationality){
        setFirstname(first);
        setMiddlename(middle);
        setLastname(last);
        setDob(dob);
        setEmail(email);
        setGender(gender);
        setNationality(nationality);
    }

    public PersonalDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal_details, container, false);
        ButterKnife.bind(this, rootView);
        // When the supplied email is already a valid address, the field is hidden but still
        // filled, because onNextClick reads the address from it. The selector's email-entered flag
        // is false in that case and true when the field is shown.
        if (Utils.isEmailAddress(getEmail())) {
            signupEmail.setVisibility(View.GONE);
            signupEmail.setText(getEmail());
            SignupSelector.get().setEmailEntered(false);
        } else {
            signupEmail.setVisibility(View.VISIBLE);
            SignupSelector.get().setEmailEntered(true);
        }

        // Registered here and unregistered in onDestroyView, so registration follows the view.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prefill the values from the fragment arguments, if there are any
        if (getArguments() != null) {
            this.setFirstname(getArguments().getString(ARG_FIRST));
            this.setMiddlename(getArguments().getString(ARG_MIDDLE));
            this.setLastname(getArguments().getString(ARG_LAST));
            this.setEmail(getArguments().getString(ARG_EMAIL));
            this.setDob(getArguments().getString(ARG_DOB));
            this.setGender(getArguments().getString(ARG_GENDER));
            this.setNationality(getArguments().getString(ARG_NATIONALITY));
        }

        // The title and country are restored here, before onViewCreated, so the spinner setup can
        // reselect them.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_COUNTRY)) {
                selectedCountry = savedInstanceState.getParcelable(KEY_COUNTRY);
            }
            if (savedInstanceState.containsKey(KEY_TITLE)) {
                selectedTitle = savedInstanceState.getString(KEY_TITLE);
            }
        }
    }


    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title spinner is set up before initUI, and countries load last. loadCountries may
        // finish later through an API callback.
        initTitleSpinner();

        initUI();

        loadCountries();
    }

    private void initUI(){
        // refresh can be called after onDestroyView, when unbind has set the views to null. The
        // early return avoids touching them then.
        if(firstNameET == null) {
            return;
        }

        // Only prefill the names when no user has been entered yet
        if(SignupSelector.get().getEnteredUser() == null) {
            firstNameET.setText(getFirstname());
            lastNameET.setText(getLastname());
        }

        initGender();
    }

    private void initTitleSpinner() {
        // This is the same resource array given to setItemsArray, so a match at index i is
        // selected as spinner position i.
        final String[] titleValues = getResources().getStringArray(R.array.user_titles);

        titleSpinner.setItemsArray(R.array.user_titles);
        titleSpinner.setOnItemChosenListener(new LabelledSpinner.OnItemChosenListener() {
            @Override
            public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id) {
                selectedTitle = (String) adapterView.getItemAtPosition(position);
                nextButton.onValueChange();
            }

            @Override
            public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {
                return;
            }
        });

        // For example, if the restored title equals the third array entry, the loop stops at i = 2
        // and selects it. If nothing matches, the selection is left alone.
        if(!TextUtils.isEmpty(selectedTitle)) {
            for (int i = 0; i < titleValues.length; i++) {
                if (titleValues[i].equals(selectedTitle)) {
                    titleSpinner.setSelection(i);
                    break;
                }
            }
        }

        titleSpinner.requestFocus();
    }

    private void initGender() {
        alternateButtonGender.setOnOptionListerner(new AlternateButton.OnOptionListerner() {
            @Override
            public void onOptionSelection(int position) {
                // Position 0 maps to "M" and position 1 to "F". Any other position leaves gender
                // unchanged but still calls onValueChange.
                if (position == 0) {
                    gender = "M";
                } else if (position == 1) {
                    gender = "F";
                }
                nextButton.onValueChange();
            }
        });

        // "M" selects option 0, and any other non-empty value selects option 1. An empty or null
        // gender passes -1, which matches neither option.
        if (!TextUtils.isEmpty(gender)) {
            if ("M".equals(gender)) {
                alternateButtonGender.setSelectedOption(0);
            } else {
                alternateButtonGender.setSelectedOption(1);
            }
        } else {
            alternateButtonGender.setSelectedOption(-1);
        }

    }

    /**
     * The list must be non-null and is changed in place. A hint entry is inserted at index 0, so
     * real countries start at position 1.
     */
    private void initCountrySpinner(@NonNull List<Country> countryList) {
        Collections.sort(TranslationCountryUtil.getTranslatedContries(getActivity(), countryList));
        // The chosen-item listener ignores position 0, so selectedCountry stays null until a real
        // country is picked. validateForm then reports it.
        countryList.add(0, Country.createHintCountry(getString(R.string.signup_country_first_entry)));

        ArrayAdapter<Country> adapterCountry = new ArrayAdapter<Country>(getActivity(), R.layout.custom_spinner_item, countryList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View countryView;
                // The hint row in the drop-down is replaced with a zero-height, gone TextView so
                // it cannot be picked from the list. Every other row uses the normal drop-down
                // view.
                if (position == 0) {
                    // Hide the hint entry in the drop down
                    countryView = new TextView(getContext());
                    ((TextView) countryView).setHeight(0);
                    countryView.setVisibility(View.GONE);
                } else {
                    countryView = super.getDropDownView(position, null,parent);
                }
                nextButton.onValueChange();
                return countryView;
            }
        };
        adapterCountry.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        countrySpinner.setCustomAdapter(adapterCountry);

        // A restored country is found by equals against the list, which now includes the hint at
        // index 0. If nothing matches, the spinner keeps its default selection.
        if (selectedCountry != null) {
            for (int i = 0; i < countryList.size(); i++) {
                if (selectedCountry.equals(countryList.get(i))) {
                    countrySpinner.setSelection(i);
                    break;
                }
            }
        }
        countrySpinner.setOnItemChosenListener(new LabelledSpinner.OnItemChosenListener() {
            @Override
            public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id) {
                // Only real countries are stored. The phone hint is rebuilt from the chosen
                // country's telephone code through a format string.
                if (position != 0) {
                    selectedCountry = (Country) adapterView.getItemAtPosition(position);
                    phoneET.setHint("");
                    phoneET.setHint(getString(R.string.signup_phone_hint_cc, selectedCountry.getTelephoneCountryCode()));
                }
            }

            @Override
            public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {
                return;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // selectedCountry may still be null here. The key is then written with null, and onCreate
        // restores null because containsKey is true.
        outState.putString(KEY_TITLE, selectedTitle);
        outState.putParcelable(KEY_COUNTRY, selectedCountry);
        super.onSaveInstanceState(outState);
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getMiddlename() {
        return middlename;
    }

    public void setMiddlename(String middlename) {
        this.middlename = middlename;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationality() {
        // Delegates to Nationality.toString, so the result depends on that class.
        return mNationality.toString();
    }

    public void setNationality(String nationality) {
        this.mNationality.nationalityName = nationality;
    }

    private void loadCountries() {
        // Countries already kept in preferences are used directly, with no network call.
        if(appPreferences.hasCountries()) {
            initCountrySpinner(appPreferences.getCountries());
        } else {

            CalmeRioApp.getInstance().getApiManager().getCountries(new CalmeRioCallback<List<Country>>() {
                @Override
                public void onSuccess(List<Country> countryList) {
                    // If the fragment has lost its activity by the time the reply arrives, the
                    // spinner is not set up and the list is not cached.
                    if(getActivity() != null) {
                        initCountrySpinner(countryList);

                        appPreferences.setCountries(countryList);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // The Runnable passed to handleAPIError runs loadCountries again, which
                    // repeats the preference check before calling the API.
                    handleAPIError(errorCode, errorMessage, null, new Runnable() {
                        @Override public void run() {
                            loadCountries();
                        }
                    });
                }
            });
        }
    }

    /**
     * Called when a fragment is first attached to its context.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            // onNextClick calls gotoPersonalDetailsConfirm through this reference, so the host
            // activity must implement SignupActivityCallbacks.
            signupActivityCallbacks = (SignupActivityCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + SignupActivityCallbacks.class.getName());
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to an activity it has left.
        signupActivityCallbacks = null;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the register in onCreateView. The unbind sets all bound view fields to null.
        EventBus.getDefault().unregister(this);

        ButterKnife.unbind(this);
    }

    @OnClick(R.id.signupDobET) void dobButtonClick() {
        // On the first open the picker starts 18 years before now. Later opens reuse the last
        // picked date.
        if (dobCalendar == null) {
            dobCalendar = Calendar.getInstance();
            dobCalendar.setTimeInMillis(System.currentTimeMillis());

            dobCalendar.add(Calendar.YEAR, -18);
        }
        // The picker only allows birth dates between 120 and 18 years before the moment it is
        // opened.
        Calendar maxDate = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -18);
        minDate.add(Calendar.YEAR, -120);
        DatePickerFragment fragment = DatePickerFragment.getInstance(dobCalendar.getTimeInMillis(), minDate.getTimeInMillis(), maxDate.getTimeInMillis());

        fragment.show(getChildFragmentManager(), "showdatePickerDialogFragment");

        fragment.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                // The 18-year upper limit is applied to the picker again on every change.
                Calendar maxDate = Calendar.getInstance();
                maxDate.add(Calendar.YEAR, -18);
                datePicker.setMaxDate(maxDate.getTimeInMillis());
                // DatePicker gives a zero-based month. set changes only the date, so the time of
                // day stays from when dobCalendar was created.
                dobCalendar.set(year, month, day);
                dobET.setText(Utils.formatDate(dobCalendar));
                nextButton.onValueChange();
            }
        });
    }

    @OnClick(R.id.signupPersonalDetailsNextButton) void onNextClick() {
        // false means validateForm also shows snack messages for a missing country, a missing
        // gender or an invalid email.
        if(validateForm(false)) {
            String dob     = SignupRequestPart1.formatDOB(dobCalendar);

            // selectedCountry cannot be null here, because validateForm required it. The country
            // code and typed number are combined by SignupRequestPart1.
            String phone = SignupRequestPart1.fudgeTelephonePhoneIntoServerFormat(selectedCountry.getTelephoneCountryCode(), phoneET.getText().toString());
            // The email is read from signupEmail even when the field is hidden, because
            // onCreateView filled it in that case.
            User user = new User(selectedTitle, firstNameET.getText().toString(), MiddleNameET.getText().toString(),lastNameET.getText().toString(), gender, dob, phone
                    , selectedCountry.getId(), signupEmail.getText().toString(),
                    "false", signupEmail.getText().toString(), mNationality, true);
            // The date, country name and user are stored in SignupSelector before navigation, so
            // the confirmation step can read them.
            SignupSelector.get().setEnteredDOB(DateTimeUtil.getDateInString(dobCalendar));
            SignupSelector.get().setEnteredCountry(selectedCountry.getCountryName());
            SignupSelector.get().setEnteredUser(user);
            signupActivityCallbacks.gotoPersonalDetailsConfirm();
        }
    }

    /**
     * Each field's result is computed on its own, so every Validator call runs and can flag its
     * own view. Within one field, && stops at the first failed check. The limits are 2 to 30
     * characters for first name, 2 to 40 for last name, and a phone number of at least 10. The
     * middle name is not checked, and the email is checked only while its field is visible.
     */
    private boolean validateForm(boolean silent) {
        boolean validFirstName = Validator.validateNotEmpty(firstNameET.getText(), firstNameET, 0)
                && Validator.validateMinLength(firstNameET.getText(), firstNameET, 2, 0)
                && Validator.validateMaxLength(firstNameET.getText(), firstNameET, 30, 0);

        boolean validLastName = Validator.validateNotEmpty(lastNameET.getText(), lastNameET, 0)
                && Validator.validateMinLength(lastNameET.getText(), lastNameET, 2, 0)
                && Validator.validateMaxLength(lastNameET.getText(), lastNameET, 40, 0);

        boolean validPhone = Validator.validateNotEmpty(phoneET.getText(), phoneET, 0)
                && Validator.validateIsPhoneNumber(phoneET.getText(), phoneET, 0)
                && Validator.validateMinPhoneLength(phoneET.getText(), phoneET, 10, 0);

        boolean validDob   = Validator.validateDateOfBirth(dobCalendar, dobET);

        boolean emailValid = true;
        if (signupEmail.getVisibility() == View.VISIBLE) {
            emailValid = Utils.isEmailAddress(signupEmail.getEditableText().toString());
        }
        boolean validCountry = selectedCountry != null;

        boolean validGender = !TextUtils.isEmpty(gender);

        // silent only suppresses these three snack messages. The Validator calls above are still
        // given their views.
        if(!silent) {

            if (!validCountry) {
                showSnack(countrySpinner, getString(R.string.msg_form_country_required), null, null, 0);
            }

            if (!validGender) {
                showSnack(alternateButtonGender, getString(R.string.msg_form_gender_required), null, null, 0);
            }
            if (!emailValid) {
                showSnack(alternateButtonGender, getString(R.string.msg_login_email_invalid), null, null, 0);
            }
        }

        // All seven checks must pass. For example, a valid form with no gender chosen returns
        // false.
        return (validFirstName && validLastName && validDob && validPhone &&validGender && emailValid && validCountry);
    }

    /**
     * Re-applies the entered values to the views.
     */
    @Override
    public void refresh() {
        // Re-runs only initUI, so the spinners and the date field keep their current state.
        initUI();
    }

    /**
     * Called by EventBus on the main thread while the view exists, because registration spans
     * onCreateView to onDestroyView.
     */
    @SuppressWarnings("unused") public void onEventMainThread(SystemBusEvents.LoadRef loadRef) {
        pushEvent();
    }

    @Override public void pushEvent() {
        // Forwards to the base pushEvent only when a non-empty load reference is stored in the app
        // preferences.
        if (!TextUtils.isEmpty(CalmeRioApp.getInstance().getAppPreferences().getUserLoadRef())) {
            super.pushEvent();
        }
    }

    @Override public String getScreenName() {
        return "signupPersonalDetails";
    }
}

/*
 * Second personal-details page of signup. It collects date of birth from a child date-picker
 * fragment, gender from a two-option button, and nationality from a spinner filled from a JSON
 * asset. It then writes these into the User that the first page stored in SignupSelector and moves
 * on to country selection. onViewCreated binds the views, parses the asset and fills the spinner,
 * finds the picker, sets up gender, and finally calls refresh, which sets the date limits and the
 * greeting. The nationality lists and the chosen code and name are static, so all instances share
 * them and the last choice is kept when the page is rebuilt.
 */
package com.calmerio.android.ui.signup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.domain.Nationality;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.signup.SignupRequestPart1;
import com.calmerio.android.ui.shared.dialog.DatePickerFlatFragment;
import com.calmerio.android.ui.views.AlternateButton;
import com.calmerio.android.ui.views.EditTextLight;
import com.calmerio.android.ui.views.LabelledSpinnerNationality;
import com.calmerio.android.util.DateTimeUtil;
import com.calmerio.android.util.ToastUtil;
import com.calmerio.android.util.TranslationNationalityUtil;
import com.calmerio.android.util.Validator;
import com.calmerio.android.util.helper.AppConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public
class KycPersonalDetailsFragment2 extends SignupPageFragmentBase {

    @Bind(R.id.textViewHeader)
    TextView textViewHeader;
    @Bind(R.id.textViewDetails)
    TextView textViewDetails;
    @Bind(R.id.signupEmail)
    EditTextLight signupEmail;

    @Bind(R.id.alternateButtonGender)
    AlternateButton alternateButtonGender;
    @Bind(R.id.doblabel)
    TextView doblabel;
    @Bind(R.id.nationalityLabel)
    TextView nationalitylabel;
    @Bind(R.id.floatingActionButton)
    FloatingActionButton floatingActionButton;
    @Bind(R.id.genderLabel)
    TextView genderLabel;
    @Bind(R.id.signupNationalitySpinner)
    LabelledSpinnerNationality nationalitySpinner;

    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.PERSONAL_DETAILS_2;
    /**
     * Null when the layout holds no fragment with that id, which is why refresh checks it.
     */
    private DatePickerFlatFragment mDatePickerFlatFragment;
    private String dob;
    /**
     * Holds the chosen birth date. refresh creates it lazily, and the picker's listener changes it
     * in place.
     */
    private Calendar dobCalendar;
    private String gender;

    private Nationality mNationality;
    /**
     * Nationality names sorted alphabetically, without the placeholder.
     */
    public static List<String> mNationalityName;
    /**
     * Codes in the order the asset lists them, so their indexes do not line up with the sorted
     * names. Lookups go through the name-to-code map instead.
     */
    public static List<String> mNationalityCode;
    /**
     * Copy of the sorted names with the placeholder inserted at index 0. This is the spinner's
     * backing list.
     */
    public static List<String> mNationalityNameui;
    /**
     * Maps display name to code. If two codes share a name, the later entry wins.
     */
    public static Map<String, String> mNationalityname_unsorted;
    /**
     * Placeholder shown at spinner position 0 and treated as no selection.
     */
    private static final String DEFUALT_SELECTION = "Nationality";
    /**
     * Code of the chosen nationality, or null when nothing or the placeholder is chosen.
     * validateForm requires it to be non-empty.
     */
    public static String select_code;
    /**
     * Last chosen display text, which can be the placeholder itself.
     */
    public static String selected_name;


    public static KycPersonalDetailsFragment2 newInstance(String dob, String gender, String nationality) {
        KycPersonalDetailsFragment2 contentFragment = new KycPersonalDetailsFragment2();
        Bundle args = new Bundle();
        args.putString("dob", dob);
        args.putString("gender", gender);
        args.putString("nationality", nationality);
        contentFragment.setArguments(args);
        return contentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.kyc_personal_details_2, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);
        // The order of these calls matters: the spinner must be bound before parsejson fills it,
        // and initGender and refresh need the views and the picker found here.
        parsejson();
        mDatePickerFlatFragment = (DatePickerFlatFragment) getChildFragmentManager().findFragmentById(R.id.datepickerFragment);
        initGender();
        refresh();

    }

    public String loadJSONFromAsset() {
        String json = null;
        try {
            // Reads the whole asset, sized by available(). On IOException this returns null, and
            // the resulting exception in parsejson is caught there.
            InputStream is = getContext().getAssets().open(TranslationNationalityUtil.getNationalityJSONFile());
            int size = is.available();
            byte[] buffer = new byte[size];
            int offset = 0;
            int count;
            // read may return fewer bytes than asked, so offset advances until the buffer is full
            // or the stream reports its end.
            while (offset < size && (count = is.read(buffer, offset, size - offset)) > 0) {
                offset += count;
            }
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            return null;
        }
        return json;
    }

    public void parsejson() {
        // Fresh collections on each call, so recreating the view does not append duplicate
        // entries.
        mNationalityName = new ArrayList<String>();
        mNationalityCode = new ArrayList<String>();
        mNationalityNameui = new ArrayList<>();
        mNationalityname_unsorted = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            // Flatten the code:name object into "code:name" entries
            List<String> items = Arrays.asList(obj.toString().replace("{", "").replace("}", "").replace("\"", "").split("\\s*,\\s*"));

            // Example: {"AB":"Name One","CD":"Name Two"} becomes the items AB:Name One and CD:Name
            // Two, and each item is then split into code and name.
            for (int i = 0; i < items.size(); i++) {
                String data_item = items.get(i);
                // Only the first two pieces are used. An item without a colon throws, which the
                // catch below turns into an early end with the spinner left unset.
                String[] as = data_item.split(":");
                String country_code = as[0];
                String country_nationality = as[1];
                mNationalityCode.add(country_code);
                mNationalityName.add(country_nationality);
                mNationalityname_unsorted.put(country_nationality, country_code);
            }

            // Uses String natural order, which is case-sensitive. The code list is left in asset
            // order.
            Collections.sort(mNationalityName);
            mNationalityNameui.addAll(mNationalityName);

            // Any exception above skips this call and is discarded by the empty catch, including
            // one from the JSONObject constructor when the asset could not be read.
            initCountrySpinner(mNationalityNameui);
        } catch (Exception e) {
        }

    }

    private void initCountrySpinner(@NonNull List<String> array) {
        // Mutates the passed list, so mNationalityNameui gains the placeholder here and every real
        // name moves up one position.
        array.add(0, DEFUALT_SELECTION);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_item, array) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = null;
                // The placeholder entry is hidden in the dropdown
                if (position == 0) {
                    TextView mTextView = new TextView(getContext());
                    mTextView.setHeight(0);
                    mTextView.setVisibility(View.GONE);
                    mView = mTextView;
                } else {
                    // convertView is dropped so a recycled zero-height placeholder view is never
                    // reused to show a real name.
                    mView = super.getDropDownView(position, null, parent);
                }
                return mView;
            }
        };
        adapter1.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        nationalitySpinner.setCustomAdapter(adapter1);

        // Restores an earlier choice by mapping each entry back to its code. The placeholder maps
        // to null, so it never matches. Example: if select_code belongs to the third sorted name,
        // position 3 is selected because of the placeholder offset.
        if (select_code != null) {
            for (int i = 0; i < array.size(); i++) {
                if (select_code.equals(mNationalityname_unsorted.get(array.get(i)))) {
                    nationalitySpinner.setSelection(i);
                    break;
                }
            }
        }

        nationalitySpinner.setOnItemChosenListener(new LabelledSpinnerNationality.OnItemChosenListener() {
            @Override
            public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id) {
                selected_name = (String) adapterView.getItemAtPosition(position);
                // Picking the placeholder clears the code, so validation fails again. Picking a
                // real name clears the error set by validateForm.
                if (!(DEFUALT_SELECTION).equals(selected_name)) {
                    select_code = mNationalityname_unsorted.get(selected_name);
                    nationalitySpinner.getLabel().setError(null);
                } else {
                    select_code = null;
                }
            }

            @Override
            public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the views are released. The static nationality data and selection remain.
        ButterKnife.unbind(this);
    }

    @Override
    public void refresh() {
        super.refresh();

        // The latest allowed birth date is now minus 18 years, and the earliest is now minus 120
        // years.
        java.util.Calendar lastCal = java.util.Calendar.getInstance();
        java.util.Calendar firstCal = java.util.Calendar.getInstance();
        lastCal.add(java.util.Calendar.YEAR, -18);
        firstCal.add(java.util.Calendar.YEAR, -120);

        // Defaults to twenty years ago only when no date exists yet, so a date picked earlier
        // survives later refresh calls.
        if (dobCalendar == null) {
            dobCalendar = java.util.Calendar.getInstance();
            dobCalendar.setTimeInMillis(System.currentTimeMillis());
            dobCalendar.add(java.util.Calendar.YEAR, -20);
        }

        if (mDatePickerFlatFragment != null) {
            mDatePickerFlatFragment.setTimeSettings(dobCalendar, firstCal, lastCal);
            mDatePickerFlatFragment.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Both DatePicker and Calendar.set use zero-based months, so the values are
                    // stored without adjustment.
                    dobCalendar.set(year, monthOfYear, dayOfMonth);
                }
            });
        }
        // Null while the views are unbound. The greeting uses the first name stored by page one.
        if (textViewHeader != null) {
            User user = SignupSelector.get().getEnteredUser();
            if (user != null) {
                String firstName = user.getFirstName();
                if (!TextUtils.isEmpty(firstName)) {
                    textViewHeader.setText(getString(R.string.welcome_to_calmerio, firstName));
                }
            }
        }
    }

    /**
     * Stores the date-of-birth and gender strings that initGender and the getters read.
     */
    public void setValues(String dob, String gender, String nationality) {
        setDob(dob);
        setGender(gender);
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

    public Nationality getNationality() {
        return mNationality;
    }

    public void setNationality(Nationality nationality) {
        this.mNationality = nationality;
    }

    @Override
    public void goBack() {
        // Runs the base behaviour, then sends the flow back to the first personal-details page.
        super.goBack();
        getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_PERSONAL_DETAILS1);
    }

    private void initGender() {
        // Skips setup while the views are not bound.
        if (alternateButtonGender == null) {
            return;
        }
        alternateButtonGender.setOnOptionListerner(new AlternateButton.OnOptionListerner() {
            @Override
            public void onOptionSelection(int position) {
                // Position 0 maps to M and position 1 to F. Any other position keeps the current
                // value but still clears the label error.
                if (position == 0) {
                    gender = "M";
                } else if (position == 1) {
                    gender = "F";
                }
                genderLabel.setError(null);
            }
        });
        // Preselects from the stored gender: M selects option 0, any other non-empty value selects
        // option 1, and an empty value passes -1 for no selection.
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

    @OnClick(R.id.floatingActionButton)
    void onActionButton() {
        // Passing true makes every invalid field show its error. On success it relies on page one
        // having stored a User in SignupSelector, since getEnteredUser is used without a null
        // check. The birth date is kept in two formats, one on the User and one in SignupSelector.
        // The nationality goes onto the User as its code and into SignupSelector as its display
        // name.
        if (validateForm(true)) {
            User user = SignupSelector.get().getEnteredUser();
            user.setDateOfBirth(SignupRequestPart1.formatDOB(dobCalendar));
            user.setGender(gender);
            user.setNationality(select_code);
            SignupSelector.get().setEnteredDOB(DateTimeUtil.getDateInString(dobCalendar));
            SignupSelector.get().setNationality(selected_name);
            getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_COUNTRY_SELECTION);
        }
    }

    private boolean validateForm(boolean shouldShowToast) {
        // All three checks run before any error is shown, so one submit flags every invalid field
        // at once.
        boolean isValidDOB = Validator.validateDateOfBirth(dobCalendar, doblabel);
        boolean isValidGender = !TextUtils.isEmpty(gender);

        boolean isNationalitySelected = !TextUtils.isEmpty(select_code);

        if (shouldShowToast) {
            if (!isValidGender) {
                // An empty error marks the gender label without any message text.
                genderLabel.setError("");
            }
            if (!isValidDOB) {
                // The toast repeats the current error text of doblabel as a String.
                ToastUtil.showToast(getActivity(), doblabel, doblabel.getError() + "", Toast.LENGTH_LONG);
            }
            if (!isNationalitySelected) {
                nationalitySpinner.getLabel().setError("please select nationality");
            }

        }
        return isValidDOB && isValidGender && isNationalitySelected;
    }

    @Override
    public boolean canGoBack() {
        return true;
    }
}

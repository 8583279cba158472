/*
 * First personal-details page of signup. It collects a title from a spinner plus first, middle and
 * last name, and on submit stores them as a User in SignupSelector before moving to the second
 * page. Prefill values arrive through newInstance arguments or setValues and are copied into the
 * name fields only while no User has been stored yet. The chosen title survives recreation through
 * the saved-instance bundle, and it must be restored before initTitleSpinner runs so the spinner
 * can preselect it. Submitting starts from the floating button or the Enter key in the last-name
 * field, and both end in onActionButton.
 */
package com.calmerio.android.ui.signup;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.load.stripe.textwatcher.SmartTextWatcher;
import com.calmerio.android.ui.views.EditTextLight;
import com.calmerio.android.ui.views.LabelledSpinner;
import com.calmerio.android.util.Validator;
import com.calmerio.android.util.helper.AppConstants;

public
class KycPersonalDetailsFragment1 extends SignupPageFragmentBase {
    /**
     * Title text as shown in the spinner, not its index. It stays null until the user picks one or
     * saved state restores it.
     */
    private String selectedTitle;
    @Bind(R.id.signupTitleSpinner)
    LabelledSpinner titleSpinner;
    @Bind(R.id.signupFirstname)
    EditTextLight signupFirstname;
    @Bind(R.id.signupMiddlename)
    EditTextLight signupMiddlename;
    @Bind(R.id.signupLastname)
    EditTextLight signupLastname;
    /**
     * Prefill values from the arguments or setValues. initUI reads them, and email is also passed
     * into the User built on submit.
     */
    private String firstname;
    private String middlename;
    private String lastname, email;
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.PERSONAL_DETAILS_1;
    @Bind(R.id.floatingActionButton)
    FloatingActionButton floatingActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against
        // container.
        return inflater.inflate(R.layout.kyc_personal_details_1, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because every later step here uses the bound views.
        ButterKnife.bind(this, view);
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);
        handleIMEFromKeyboard();
        if (savedInstanceState != null) {
            // Keeps the current value when the key is absent.
            selectedTitle = savedInstanceState.getString("KEY_TITLE", selectedTitle);
        }
        initTitleSpinner();
        Bundle args = getArguments();
        // A null first name means no values were given yet, so values already set through
        // setValues are not overwritten by the arguments.
        if (args != null && getFirstname() == null) {
            setValues(args.getString("first"), args.getString("middle"), args.getString("last"), args.getString("email"));
        }
        initUI();

        signupFirstname.addTextChangedListener(new SmartTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);

            }
        });
        signupMiddlename.addTextChangedListener(new SmartTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }
        });
    }

    public void handleIMEFromKeyboard() {
        signupLastname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key down and key up, but onActionButton runs only on
                // up. One press therefore submits once, and the default Enter handling never runs.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onActionButton();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        // The field is null before onViewCreated binds it and after onDestroyView unbinds it, so
        // refresh can safely be called at either time.
        if (signupFirstname != null) {
            showKeyboard(signupFirstname);
        }

    }

    private void initTitleSpinner() {

        // Read from the same array resource the spinner shows, so index i in names is also spinner
        // position i.
        final String[] names = getResources().getStringArray(R.array.user_titles);

        titleSpinner.setItemsArray(R.array.user_titles);
        titleSpinner.setOnItemChosenListener(new LabelledSpinner.OnItemChosenListener() {
            @Override
            public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id) {
                // Stores the item's text, which is the value saved in onSaveInstanceState and
                // matched again below.
                selectedTitle = (String) adapterView.getItemAtPosition(position);
            }

            @Override
            public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {
            }
        });
        // Example: if the restored title equals names[2], the spinner is set to position 2. With
        // no match, the spinner keeps its default selection.
        if (!TextUtils.isEmpty(selectedTitle)) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(selectedTitle)) {
                    titleSpinner.setSelection(i);
                    break;
                }
            }
        }

        // Gives the spinner initial focus. The divider is recoloured only when the spinner exposes
        // one.
        titleSpinner.requestFocus();
        if (titleSpinner.getDivider() != null) {
            titleSpinner.getDivider().setBackgroundColor(getResources().getColor(R.color.divider1));
        }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onViewCreated, leaving the fields null afterwards.
        ButterKnife.unbind(this);
    }

    /**
     * The keys written here are the ones onViewCreated reads. Their values are applied only if no
     * first name was set beforehand.
     */
    public static KycPersonalDetailsFragment1 newInstance(String first, String middle, String last, String email) {
        KycPersonalDetailsFragment1 contentFragment = new KycPersonalDetailsFragment1();
        Bundle args = new Bundle();
        args.putString("first", first);
        args.putString("middle", middle);
        args.putString("last", last);
        args.putString("email",email);
        contentFragment.setArguments(args);
        return contentFragment;
    }

    /**
     * Sets all four prefill values at once. onViewCreated calls it with the argument values.
     */
    public void setValues(String first, String middle, String last, String email){
        setFirstname(first);
        setMiddlename(middle);
        setLastname(last);
        setEmail(email);
    }

    private void initUI() {
        // Returns early while the views are not bound.
        if (signupFirstname == null) {
            return;
        }
        // Once onActionButton has stored a User, the fields keep their current text instead of
        // being reset to the prefill values.
        if (SignupSelector.get().getEnteredUser() == null) {
            signupFirstname.setText(getFirstname());
            signupLastname.setText(getLastname());
        }

    }

    @OnClick(R.id.floatingActionButton)
    void onActionButton() {
        // Only when both names pass does it build a User from the live field text and the chosen
        // title, replace the User held by SignupSelector, and move to page two, which reads that
        // User back.
        if (valdiateForm(false)) {
            final User user = new User(selectedTitle, signupFirstname.getText().toString(), signupMiddlename.getText().toString()
                    , signupLastname.getText().toString(), null, null, null, null, email, "false", "false", this.email, true);
            SignupSelector.get().setEnteredUser(user);
            getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_PERSONAL_DETAILS2);
            hideKeyboard(signupFirstname);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same key that onViewCreated reads back.
        outState.putString("KEY_TITLE", this.selectedTitle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Each name must be non-empty and 2 to 40 characters long. The checks short-circuit, so a
     * one-letter name such as "A" stops at the minimum-length check. The two fields are checked in
     * separate steps, so each is validated even when the other fails, and the result is true only
     * if both pass.
     */
    private boolean valdiateForm(boolean showHints) {
        boolean isEditTextFnameValdated = false;
        boolean isEditTextLNameValdated = false;
        if (Validator.validateNotEmpty(signupFirstname.getText(), signupFirstname, 0)
                && Validator.validateMinLength(signupFirstname.getText(), signupFirstname, 2, 0)
                && Validator.validateMaxLength(signupFirstname.getText(), signupFirstname, 40, 0)) {
            isEditTextFnameValdated = true;
        }

        if (Validator.validateNotEmpty(signupLastname.getText(), signupLastname, 0)
                && Validator.validateMinLength(signupLastname.getText(), signupLastname, 2, 0)
                && Validator.validateMaxLength(signupLastname.getText(), signupLastname, 40, 0)) {
            isEditTextLNameValdated = true;
        }
        if (isEditTextFnameValdated && isEditTextLNameValdated) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs similar checks with null views passed to Validator. The outcome shows only in whether
     * the action button is enabled.
     */
    private void validateInputs() {
        boolean isEditTextFnameValdated = false;
        boolean isEditTextLNameValdated = false;
        if (Validator.validateNotEmpty(signupFirstname.getText(), null, 0)
                && Validator.validateMinLength(signupFirstname.getText(), null, 2, 0)
                && Validator.validateMaxLength(signupLastname.getText(), null, 30, 0)) {
            isEditTextFnameValdated = true;
        }

        if (Validator.validateNotEmpty(signupLastname.getText(), null, 0)
                && Validator.validateMinLength(signupLastname.getText(), null, 2, 0)
                && Validator.validateMaxLength(signupLastname.getText(), null, 40, 0)) {
            isEditTextLNameValdated = true;
        }
        if (isEditTextFnameValdated && isEditTextLNameValdated) {
            floatingActionButton.setEnabled(true);
        } else {
            floatingActionButton.setEnabled(false);
        }
    }
}

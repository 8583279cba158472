/*
 * Shows the signup answers gathered so far for review. Tapping a row returns to the page that
 * collected it, and continue copies the two marketing checkboxes into the entered user and passes
 * it on. Data comes from SignupSelector.get() and navigation goes through
 * getSignupActivityCallbacks(). onCreateView binds views and fills them via refresh, and
 * onDestroyView unbinds them. refresh also runs when no view exists and then does nothing, because
 * of its null guards.
 */
package com.calmerio.android.ui.signup;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.views.TextViewLinkHandler;
import com.calmerio.android.util.helper.AppConstants;

public class PersonalDetailsConfirmFragment extends SignupPageFragmentBase {

    @Bind(R.id.textViewValueCountry) TextView textViewValueCountry;
    @Bind(R.id.textViewValueDOB) TextView textViewValueDOB;
    @Bind(R.id.textViewValueName) TextView textViewValueName;
    @Bind(R.id.textViewValueGender) TextView textViewValueGender;
    @Bind(R.id.checkBoxSubscribeToCalmeRioNews) CheckBox checkBoxSubscribeToCalmeRioNews;
    @Bind(R.id.checkBoxSubscribeToPartnerNews) CheckBox checkBoxSubscribeToPartnerNews;
    @Bind(R.id.textViewValueTelephone) TextView textViewValueTelephone;
    @Bind(R.id.textViewValueEmail) TextView textViewValueEmail;
    @Bind(R.id.textViewEmail) TextView textViewEmail;
    @Bind(R.id.textViewValueNationality) TextView textViewValueNationality;
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.PERSONAL_DETAILS_CONFIRM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is attached to the container by the
        // framework, not here.
        View view = inflater.inflate(R.layout.fragment_personal_details_confirm, container, false);
        // Must come before refresh; otherwise every field is null and refresh skips all of its
        // updates.
        ButterKnife.bind(this, view);

        FirebaseManager.setScreenName(this.getActivity(), FIREBASE_PAGE_TITLE, null);

        refresh();

        //prepare the links
        checkBoxSubscribeToPartnerNews.setMovementMethod(new TextViewLinkHandler() {

            // A tapped link in the partner checkbox's text opens the privacy page instead of being
            // followed directly.
            @Override
            public void onLinkClick(String link) {
                // cancelPendingInputEvents exists from API 19; it drops the checkbox's pending
                // click so tapping the link does not also toggle the box.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    checkBoxSubscribeToPartnerNews.cancelPendingInputEvents();
                }
                getSignupActivityCallbacks().fragmentShowPrivacyCallBack();
            }

        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this the bound fields are null, so a later refresh call skips its view updates.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.buttonContinue)
    void onButtonContinue() {

        // The loading indicator is only switched on here; the callback flow that follows takes
        // over from this point.
        showLoading(true);

        User user = SignupSelector.get().getEnteredUser();

        // Both choices are stored as the strings "true" or "false", not as booleans.
        user.setCalmerioMarketing(checkBoxSubscribeToCalmeRioNews.isChecked() ? "true" : "false");
        user.setExternalMarketing(checkBoxSubscribeToPartnerNews.isChecked() ? "true" : "false");

        getSignupActivityCallbacks().fragmentPersonalDetailsStage1CallBack(user);
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
    }

    @Override
    public void goBack() {
        getSignupActivityCallbacks().goBack(3);
    }

    @Override
    public void refresh() {

        User user = SignupSelector.get().getEnteredUser();

        // A null country field means the view is not bound, and the other fields are then assumed
        // null as well; a null user means there is nothing to show yet.
        if (textViewValueCountry != null && user != null) {
            textViewValueCountry.setText(SignupSelector.get().getEnteredCountry());
            // Joins the four name parts with single spaces, e.g. "Dr", "Ann", "Lee", "Smith" gives
            // "Dr Ann Lee Smith".
            textViewValueName.setText(user.getTitle() + " " +user.getFirstName()+" "+user.getMiddlename()+" "+user.getLastName());
            textViewValueDOB.setText(SignupSelector.get().getEnteredDOB());
            // Any gender value other than exactly "M", including null, shows the female label.
            textViewValueGender.setText("M".equals(user.getGender()) ? R.string.male : R.string.female);

            textViewValueTelephone.setText(user.getPhone());
            textViewValueEmail.setText(user.getEmail());

            textViewValueNationality.setText(SignupSelector.get().getNationality());

            // findFocus returns the focused view at or below the country field, which may be null.
            hideKeyboard(textViewValueCountry.findFocus());
        }

        // This is a separate guard, so the email rows still follow isEmailEntered even when no
        // user exists yet.
        if (textViewValueEmail != null) {
            if (SignupSelector.get().isEmailEntered()) {
                textViewValueEmail.setVisibility(View.VISIBLE);
                textViewEmail.setVisibility(View.VISIBLE);
            } else {
                // GONE, unlike INVISIBLE, also removes the rows' space from the layout.
                textViewValueEmail.setVisibility(View.GONE);
                textViewEmail.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.textViewValueCountry)
    void textViewValueCountry() {
        getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_COUNTRY_SELECTION);
    }

    @OnClick(R.id.textViewValueName)
    void textViewValueName() {
        getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_PERSONAL_DETAILS1);
    }

    @OnClick(R.id.textViewValueDOB)
    void textViewValueDOB() {
        // Date of birth, gender and nationality all lead back to the same second details page.
        getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_PERSONAL_DETAILS2);
    }

    @OnClick(R.id.textViewValueGender)
    void textViewValueGender() {
        getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_PERSONAL_DETAILS2);
    }

    @OnClick(R.id.textViewValueTelephone)
    void textViewValueTelephone() {
        getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_PHONE_ENTRY);
    }

    @OnClick(R.id.textViewValueNationality)
    void textViewValueNationality() {
        getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_PERSONAL_DETAILS2);
    }

    @Override
    public boolean canGoBack() {
        // Back is always allowed from this page; goBack decides where it leads.
        return true;
    }

    @Override
    public String getScreenName() {
        return "signupPersonalDetailsConfirm";
    }

}

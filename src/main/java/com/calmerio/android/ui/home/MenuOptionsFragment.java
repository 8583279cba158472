/*
 * Menu tab in which every option row sends its click through onClick to onActionClick.
 * onActionClick opens the screen for that row's id or logs the user out. After binding, the header
 * shows the stored user's name and profile picture, and preference flags decide the alternative
 * title styling and whether the statements row appears. onResume repaints the header from the
 * stored user, asks the preferences to refresh the user data, and repaints again in the refresh
 * callback. It then recomputes which PIN and promo-code rows are visible.
 */
package com.calmerio.android.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.calmerio.android.R;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.pin.PinActivity;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.statements.StatementsActivity;
import com.calmerio.android.ui.verification.PhoneVerifyActivity;
import com.calmerio.android.ui.views.MenuOptionView;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.picasso.CircleTransform;

/**
 * One listener serves all 13 option rows, so the handling is keyed by the clicked view's id rather
 * than by listener instance.
 */
public class MenuOptionsFragment extends HomeFragmentBase implements View.OnClickListener {
    /**
     * These fields are filled by the generated binder. They are null before onViewCreated binds
     * them and again after onDestroyView unbinds them.
     */
    @Bind(R.id.action_profile) MenuOptionView actionProfile;
    @Bind(R.id.updatephone) MenuOptionView updatephone;
    @Bind(R.id.action_set_pin_login) MenuOptionView actionSetPinLogin;
    @Bind(R.id.action_reset_pin_login) MenuOptionView actionResetPinLogin;
    @Bind(R.id.action_add_promo_code) MenuOptionView actionAddPromoCode;
    @Bind(R.id.action_help) MenuOptionView actionHelp;
    @Bind(R.id.action_settings) MenuOptionView actionSettings;
    @Bind(R.id.action_tandc) MenuOptionView actionTandc;
    @Bind(R.id.action_issuer_terms) MenuOptionView actionIssuerTerms;
    @Bind(R.id.action_about) MenuOptionView actionAbout;
    @Bind(R.id.action_invite_friends) MenuOptionView actionInviteFriends;
    @Bind(R.id.action_logout) MenuOptionView actionLogout;

    @Bind(R.id.appbarlayout) AppBarLayout mAppBarLayout;
    @Bind(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsing_toolbar;

    @Bind(R.id.scroll) NestedScrollView mScrollView;
    @Bind(R.id.textViewUserName) TextView textViewUserName;
    @Bind(R.id.imageViewProfile) RoundedImageView imageViewProfile;

    @Bind(R.id.myAccountTitle) TextViewSemiBold myAccountTitle;
    @Bind(R.id.usefulStuffTitle) TextViewSemiBold usefulStuffTitle;
    @Bind(R.id.topSpace) TextViewSemiBold topSpace;

    @Bind(R.id.action_statements) MenuOptionView actionStatements;
    @Bind(R.id.toolbar) Toolbar mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so nothing is attached here; the returned root is
        // what the fragment displays.
        return inflater.inflate(R.layout.menu_pannel_layout, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to happen first because every listener call and header update below
        // dereferences these fields.
        ButterKnife.bind(this, view);
        actionProfile.setOnClickListener(this);
        updatephone.setOnClickListener(this);
        actionSetPinLogin.setOnClickListener(this);
        actionResetPinLogin.setOnClickListener(this);
        actionHelp.setOnClickListener(this);
        actionSettings.setOnClickListener(this);
        actionTandc.setOnClickListener(this);
        actionIssuerTerms.setOnClickListener(this);
        actionAbout.setOnClickListener(this);
        actionLogout.setOnClickListener(this);
        actionInviteFriends.setOnClickListener(this);
        actionAddPromoCode.setOnClickListener(this);
        actionStatements.setOnClickListener(this);

        // If getUser returns null, populateDrawerHeader does nothing and the header keeps its
        // layout defaults.
        populateDrawerHeader(getAppPreferences().getUser());

        // With the new tab design, the collapsing app bar is removed and a spacer shows instead.
        // Both section titles are recoloured and enlarged to 20, which setTextSize measures in
        // scaled pixels.
        if(getAppPreferences().isNewMoreTabEnabled()){
            mAppBarLayout.setVisibility(View.GONE);
            topSpace.setVisibility(View.VISIBLE);
            myAccountTitle.setTextColor(getResources().getColor(R.color.primary_dark));
            myAccountTitle.setTextSize(20);
            usefulStuffTitle.setTextColor(getResources().getColor(R.color.dcolor_teal1));
            usefulStuffTitle.setTextSize(20);
        }

        // The statements row is hidden only here. onResume does not check this flag again.
        if(!getAppPreferences().isStatementsEnabled()){
            actionStatements.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when user is null, so the header keeps whatever it showed before.
     */
    private void populateDrawerHeader(User user) {
        if (user != null) {
             textViewUserName.setSelected(true);

            // A first name A and a last name B give the text "A B".
            String fullname = user.getFirstName() + " " + user.getLastName();
            textViewUserName.setText(fullname);
            // Both toolbar titles are cleared so the user's name appears only in the header text
            // view.
            mToolbar.setTitle("");
            collapsing_toolbar.setTitle("");
            String profileUrl = user.getProfileUrl();
            // Both Picasso cache policies are disabled, so each call fetches the picture again and
            // a changed photo at the same URL still appears. The placeholder shows while the
            // picture loads. With an empty or null URL, the placeholder itself is drawn through
            // the same circle crop.
            if(!TextUtils.isEmpty(profileUrl))
                Picasso.with(getActivity())
                        .load(profileUrl)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.profile_placeholder)
                        .transform(new CircleTransform())
                        .into(imageViewProfile);
            else
                Picasso.with(getActivity()).load(R.drawable.profile_placeholder).transform(new CircleTransform()).into(imageViewProfile);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repaints the header at once from the stored user, before the refresh below has finished.
        if (appPreferences != null) populateDrawerHeader(appPreferences.getUser());

        // If the callback runs after onDestroyView has nulled the bound views, repainting throws.
        // That exception, and any other, is swallowed.
        getAppPreferences().refreshUserData(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                try {
                    populateDrawerHeader(getAppPreferences().getUser());
                } catch (Exception e) {

                }
            }
        });
        // Recomputed on every resume, so a PIN set or reset in PinActivity, or a promo-code flag
        // change, shows up when the user returns.
        updateMenuOptions();

    }

    /**
     * Maps a clicked row id to its action, and an id that matches no branch does nothing. The
     * logout branch needs the host activity to be a BaseActivity; otherwise the cast throws
     * ClassCastException.
     */
    void onActionClick(int id) {
        if (id == R.id.action_help) {
            InfoActivity.startHelp(getActivity(), false);
        } else if (id == R.id.action_about) {
            InfoActivity.startAbout(getActivity());
        } else if (id == R.id.action_tandc) {
            InfoActivity.startTandC(getActivity());
        } else if (id == R.id.action_issuer_terms) {
            InfoActivity.startIssureTerms(getActivity());
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (id == R.id.action_logout) {
            ((BaseActivity) getActivity()).logout();
        } else if (id == R.id.action_set_pin_login) {
            startActivity(PinActivity.getSetupIntent(getActivity()));
        } else if (id == R.id.action_reset_pin_login) {
            startActivity(PinActivity.getResetIntent(getActivity()));
        }
        else if (id == R.id.action_invite_friends) {
            startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
        }
        else if (id == R.id.action_statements) {
            startActivity(new Intent(getActivity(), StatementsActivity.class));
        } else if (id == R.id.action_profile) {
            onProfileClick();
        }
        else if(id == R.id.updatephone){
            startActivity(new Intent(getActivity(), PhoneVerifyActivity.class));
        }
        else if(id == R.id.action_add_promo_code){
            startActivity(new Intent(getActivity(), PromoCodeActivity.class));
        }
    }

    /**
     * The set-PIN row is shown only when no PIN is set up, and the reset row only when one is. The
     * promo-code row follows its preference flag.
     */
    void updateMenuOptions() {
        actionSetPinLogin.setVisibility(!PinActivity.isPinSetup(getActivity()) ? View.VISIBLE : View.GONE);
        actionResetPinLogin.setVisibility(PinActivity.isPinSetup(getActivity()) ? View.VISIBLE : View.GONE);
        actionAddPromoCode.setVisibility(getAppPreferences().isPromoCodeOn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the generated unbind, which nulls every bound field, so no code may use these
        // views after this point.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatching by view id is what lets this one listener handle every row.
        onActionClick(v.getId());
    }

    private void onProfileClick() {
        startActivity(new Intent(getActivity(), ProfileActivity.class));
    }


}

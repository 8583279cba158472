/*
 * Shows the sign-up completion screen. On view creation it binds views, reports the screen name,
 * fills the header with the user's first name and the expect_it_through text, and applies the
 * stored address. It then asks the server for a fresh user. When that user arrives it is saved to
 * preferences, and the address is reapplied only if the views are still bound. The first-swap
 * button sends the flow to page 1.
 */
package com.calmerio.android.ui.interstitial.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.swap.fragments.FragmentSwapBase;
import com.calmerio.android.util.helper.AppConstants;

public class ThankYouFragment extends FragmentSwapBase {
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.SIGN_UP_COMPLETE;

    @Bind(R.id.textViewHeader) TextView textViewHeader;
    @Bind(R.id.textViewAddress) TextView textViewAddress;
    @Bind(R.id.textViewExpectItTh) TextView textViewExpectItTh;
    @Bind(R.id.textViewNameOnCard) TextView textViewNameOnCard;
    @Bind(R.id.linearLayout) LinearLayout scrollContentView;
    @Bind(R.id.scrollView) ScrollView scrollView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_thank_you, container, false);
        ButterKnife.bind(this, view);
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);

        // set text
        boolean ukUser = getAppPreferences().isUKUser();
        textViewHeader.setText(getString(R.string.your_are_all_signed_up, getAppPreferences().getUserFirstName()));
        // UK users get "3-5" inserted into the expect_it_through string and everyone else gets
        // "10".
        textViewExpectItTh.setText(getString(R.string.expect_it_through, ukUser ? "3-5" : "10"));

        // populate addresses etc, and hide the header depending on screen size
        applyAddress();
        // force a user refresh to get address updated (if recently added) from server
        refreshUser();
        return view;
    }

    /**
     * Runs once at creation and again after each successful user fetch, overwriting the address
     * and name texts each time.
     */
    private void applyAddress() {
        // set addresses etc
        if (getAppPreferences().getUser() != null) {
            textViewAddress.setText(getAppPreferences().getUser().getAddressString());
            textViewNameOnCard.setText(getAppPreferences().getUserNameOnCard());
        }

        // hide the header on short screens
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts pixel height to dp. For example, 1920 px at density 3.0 gives 640 dp and keeps
        // the header, while 1184 px at density 2.0 gives 592 dp and hides it.
        int heightDp = (int) (displayMetrics.heightPixels / displayMetrics.density);
        textViewHeader.setVisibility(heightDp < 640 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshUser() {
        // Errors are ignored, so the screen keeps whatever address it already shows.
        getAPIManager().getUser(getSessionToken(), new CalmeRioCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // The user is stored even if the view is gone, so the saved preferences still
                // receive the update.
                getAppPreferences().setUser(user);
                // textViewAddress is null after ButterKnife.unbind, which is how a late response
                // knows the view was destroyed and skips applyAddress.
                if (textViewAddress != null) {
                    applyAddress();
                }
            }
            @Override
            public void onError(int i, String s) {
            }
        });
    }

    @OnClick(R.id.buttonFirstSwap)
    void onFirstSwap(){
        // Moves to page 1, the same page that SourceFragment's back handling targets.
        getSwapCallback().onMoveTo(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}

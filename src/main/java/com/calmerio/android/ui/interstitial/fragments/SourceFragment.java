/*
 * Lets the user pick a source of funds, plus a frequency when the source is benefits, before the
 * first load. Each refresh shows the formatted amount, resets the frequency controls and asks the
 * server whether a source is already on file. A confirmed source goes straight to
 * checkUserStatus(true). Choices from the popup menus are written into the tapped text views. The
 * travel-money button checks that a source is chosen before saving it to the server. API errors go
 * through handleAPIError with a retry that repeats the same call.
 */
package com.calmerio.android.ui.interstitial.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.swap.fragments.FragmentSwapBase;
import com.calmerio.android.ui.views.LightTypeFace;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.helper.AppConstants;

public class SourceFragment extends FragmentSwapBase {
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.MAKE_FIRST_LOAD;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_source, container, false);
        ButterKnife.bind(this, view);
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);
        return view;
    }

    @Bind(R.id.textViewAmount) TextView mTextView;
    @Bind(R.id.sourceSpinner) TextView mSourceSpinner;
    @Bind(R.id.frequencySpinner) TextView mFrequencySpinner;
    @Bind(R.id.textViewFrequency) TextView mTextViewFreuency;
    @Bind(R.id.buttonGetTravelMoney) View sourceFundsInputContainer;
    @Override
    public void refresh() {
        super.refresh();

        // The amount and currency code both come from the shared SwapSelector, so this shows what
        // was chosen on an earlier page.
        String amt = Utils.formatCurrency(
                getContext(),
                SwapSelector.get().getSelectedCurrencyFrom().getCode(),
                SwapSelector.get().getAmount(),
                true,
                true);

        mTextView.setText(amt);
        // The frequency controls are hidden and cleared on every refresh and reappear only when
        // the source menu picks the benefits entry. This keeps a stale frequency from an earlier
        // visit from being saved.
        mFrequencySpinner.setVisibility(View.GONE);
        mTextViewFreuency.setVisibility(View.GONE);
        mFrequencySpinner.setText("");
        // Shows the loading view and may call checkUserStatus(true) if the server already has a
        // source on file.
        checkSourceFunds();
        refreshUser();
    }

    @OnClick(R.id.buttonBack)
    void onSwapLater(){
        // Goes to page 1, the same target as goBack, so the on-screen back button and system back
        // land on the same page.
        getSwapCallback().onMoveTo(1);
    }

    @Override
    public boolean canGoBack() {
        // Returns true unconditionally, so that back handling is routed through goBack below.
        return true;
    }

    @Override
    public void goBack() {
        getSwapCallback().onMoveTo(1);
    }

    @OnClick(R.id.sourceSpinner)
    void onSourceClick(){
        onSourceSpinnerClick(mSourceSpinner);
    }

    @OnClick(R.id.frequencySpinner)
    void onFrequencyClick(){
        onFrequencySpinner(mFrequencySpinner);
    }

    /**
     * Builds a popup anchored on the tapped view with one item per entry of source_funds_freq.
     * Each item's id equals its array index, and each title is restyled with the light font across
     * its full length.
     */
    public void onFrequencySpinner(View view) {
        final View view1 = view;
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf");
        String[] ar = getResources().getStringArray(R.array.source_funds_freq);
        if (ar != null) {
            for (int i = 0; i < ar.length; i++) {
                popupMenu.getMenu().add(0, i, 0, ar[i]);
                // Items share group 0 and order 0 and are added in sequence, so getItem(i) returns
                // the item just added for index i.
                MenuItem menuItem = popupMenu.getMenu().getItem(i);
                SpannableString spanString = new SpannableString(menuItem.getTitle());
                spanString.setSpan(new LightTypeFace("", tf), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                menuItem.setTitle(spanString);
            }
        }

        // The chosen title becomes the frequency text, which onGetMyTravelMoney later sends to the
        // server.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                ((TextView) view1).setText(item.getTitle());
                mFrequencySpinner.setText(item.getTitle());
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Builds the popup the same way as onFrequencySpinner, but over source_funds_type, with the
     * added rule that the benefits entry reveals the frequency row.
     */
    public void onSourceSpinnerClick(View view) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        // BENEFITS is compared with the chosen title as plain text. The array entry must match the
        // benefits string exactly, including case, for the frequency row to appear.
        final String BENEFITS = getString(R.string.benefits);
        final View view1 = view;
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf");
        String[] ar = getResources().getStringArray(R.array.source_funds_type);
        if (ar != null) {
            for (int i = 0; i < ar.length; i++) {
                popupMenu.getMenu().add(0, i, 0, ar[i]);
                MenuItem menuItem = popupMenu.getMenu().getItem(i);
                SpannableString spanString = new SpannableString(menuItem.getTitle());
                spanString.setSpan(new LightTypeFace("", tf), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                menuItem.setTitle(spanString);
            }
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                ((TextView) view1).setText(item.getTitle());
                mSourceSpinner.setText(item.getTitle());
                // Prefixing an empty string turns the title CharSequence, possibly a
                // SpannableString, into a String so that equals compares text only.
                if (BENEFITS.equals(""+item.getTitle())) {
                    mFrequencySpinner.setVisibility(View.VISIBLE);
                    mTextViewFreuency.setVisibility(View.VISIBLE);
                    // Choosing benefits defaults the frequency to the weekly string, so a benefits
                    // source is saved with a non-empty frequency even if the frequency menu is
                    // never opened.
                    mFrequencySpinner.setText(R.string.weekly);
                } else {
                    mFrequencySpinner.setVisibility(View.GONE);
                    mTextViewFreuency.setVisibility(View.GONE);
                    // Clearing the text means any source other than benefits is saved with an
                    // empty frequency.
                    mFrequencySpinner.setText("");
                }
                return true;
            }
        });
        popupMenu.show();

    }

    /**
     * Only the source is validated, and the frequency may be empty. For example, picking benefits
     * saves the benefits title with the weekly title, while picking another entry saves that title
     * with an empty string.
     */
    @OnClick(R.id.buttonGetTravelMoney)
    void onGetMyTravelMoney(){
        if (TextUtils.isEmpty(mSourceSpinner.getText())){
            // The snackbar is anchored on the travel-money button, the view held in
            // sourceFundsInputContainer.
            showSnack(sourceFundsInputContainer, "Must select a source of funds");
        }else{
            saveSourceFunds(mSourceSpinner.getText()+"", mFrequencySpinner.getText()+"");
        }
    }

    /**
     * Set once the loading event has been logged, so it is sent once per fragment instance even
     * though checkSourceFunds runs on every refresh and every retry.
     */
    private boolean wasEventLogged;
    private void checkSourceFunds() {
        // The loading view is shown before the request, and both callbacks hide it.
        loadingView.show();

        if (!wasEventLogged) {
            logLoadingScreenEvent();
            wasEventLogged = true;
        }

        // The session token is read from preferences at call time, so a retry started from the
        // error handler uses whatever token is stored then.
        CalmeRioApp.getInstance().getApiManager().checkSourceFunds(
                CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                new CalmeRioCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean confirmed) {
                        // A null activity means the fragment is detached, so the callback returns
                        // without touching views.
                        if (getActivity() == null) return;
                        loadingView.hide();

                        // A false result leaves the user on this screen to choose a source.
                        if (confirmed) {
                            sourceFundsConfirmedOnServer();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (getActivity() == null) return;
                        loadingView.hide();
                        // The retry re-runs the whole check, including showing the loading view
                        // again.
                        handleAPIError(errCode, errMsg, sourceFundsInputContainer, new Runnable() {
                            @Override
                            public void run() {
                                checkSourceFunds();
                            }
                        });
                    }
                });
    }

    private void logLoadingScreenEvent() {
        FirebaseManager.logEvent(AppConstants.ScreenNames.EventsOnScreen.FIRST_LOAD_LOADING_SCREEN, null);
    }

    private void saveSourceFunds(final String src, final String freq) {
        loadingView.show();
        CalmeRioApp.getInstance().getApiManager().saveSourceFunds(
                CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                src, "", freq,
                new CalmeRioCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean saved) {
                        if (getActivity() == null || loadingView == null) {
                            return;
                        }
                        loadingView.hide();
                        // Only true counts as saved. False or null goes through the
                        // error path with code -1.
                        if (Boolean.TRUE.equals(saved))
                            sourceFundsConfirmedOnServer();
                        else
                            onError(-1, "Funding source not saved");
                    }

                    // Reached both from the API and from onSuccess with -1 when the save did not
                    // return true, so both paths get the same error handling and retry.
                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (getActivity() == null || loadingView == null) {
                            return;
                        }
                        loadingView.hide();
                        handleAPIError(errCode, errMsg, sourceFundsInputContainer, new Runnable() {
                            @Override
                            public void run() {
                                // The retry resends the captured src and freq, not the current
                                // spinner texts, so a selection changed after the failure is not
                                // sent.
                                saveSourceFunds(src, freq);
                            }
                        });
                    }
                });
    }

    /**
     * A server-side confirmation and a successful save both lead to the same checkUserStatus(true)
     * call.
     */
    private void sourceFundsConfirmedOnServer() {
        checkUserStatus(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields set by SourceFragment$$ViewBinder after the base class has finished
        // its own teardown.
        ButterKnife.unbind(this);
    }

}

/*
 * Drives the My Card screen: observable flags and texts are derived from a card and bound to the
 * view. Card state comes from two sources. The stored user's card is used as a fallback, while the
 * first card from getCards is kept in cardStatus and overrides it in refresh. Block and unblock go
 * through the API and then re-fetch through fetchCardStatusAsync, whose callbacks call
 * updateCanModify and so refresh. mBoolResumed decides whether a fetch shows progress. The first
 * resume shows it, later resumes do not, and the navigation handlers clear it again.
 */
package com.calmerio.android.ui.home.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Swap;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.UserCard;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.load.stripe.StripeActivityBase;
import com.calmerio.android.ui.mycard.FeesAndLimitsActivity;
import com.calmerio.android.ui.mycard.MycardNumcheckActivity;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.verification.CardActivationActivity;
import com.calmerio.android.ui.verification.PhoneVerifyActivity;
import com.calmerio.android.ui.verification.VerifyActivityBase;
import com.calmerio.android.ui.viewmodel.ViewModel;
import com.calmerio.android.util.helper.AppConstants;

import de.greenrobot.event.EventBus;

import java.util.List;

import timber.log.Timber;

public class MyCardViewModel extends ViewModel {

    public ObservableField<Boolean> cardAvailable = new ObservableField<>(false);
    public ObservableField<Boolean> isCancelled = new ObservableField<>(false);
    public ObservableField<Boolean> isReplaced = new ObservableField<>(false);
    public ObservableField<Boolean> isExpired = new ObservableField<>(false);
    public ObservableField<Boolean> isSoonToExpire = new ObservableField<>(false);
    public ObservableField<Boolean> isFeesAndLimitsVisible = new ObservableField<>(false);
    /**
     * Placeholder name shown until refresh sets the name from preferences.
     */
    public ObservableField<String> nameOnCard = new ObservableField<>("We Swapper");
    public ObservableField<Boolean> cardBlocked = new ObservableField<>(false);
    public ObservableField<Boolean> phoneVerified = new ObservableField<>(false);
    public ObservableField<Boolean> cardInActivate = new ObservableField<>(false);
    public ObservableField<Boolean> isUKUser = new ObservableField<>(true);
    public ObservableField<Boolean> canModify = new ObservableField<>(true);
    /**
     * Holds the unformatted template until refresh fills in the delivery period.
     */
    public ObservableField<String> replacementMessage = new ObservableField<>(
            getString(R.string.a_replacement_card_will_be_sent));
    public ObservableField<Integer> canShowPINRetrievalButton = new ObservableField<>(
            View.VISIBLE);
    // autoLink mask for the support text
    public ObservableField<Integer> texViewSupportLink = new ObservableField<>(Linkify.PHONE_NUMBERS);

    /**
     * Toggled only by showProgress and hideProgress, between VISIBLE and GONE.
     */
    public ObservableField<Integer> progressState = new ObservableField<>( View.GONE);
    RxSharedPreferences rxSharedPreferences;

    /**
     * False means the next fetch shows progress. resume sets it true after fetching.
     */
    boolean mBoolResumed = false;
    /**
     * The latest card from getCards, or null before any successful non-empty fetch. An empty
     * result keeps the previous value.
     */
    UserCard cardStatus;

    public void refreshOnBack()
    {
        refresh();
    }



    /**
     * Each user change in preferences calls refreshManaged on this model.
     */
    public MyCardViewModel(Context context) {
        super(context);
        rxSharedPreferences = CalmeRioApp.getInstance()
                .getAppPreferences()
                .subscribeUserChanges(s -> MyCardViewModel.this.refreshManaged());
    }

    /**
     * Shared by blockCard and unblockCard. On success it re-fetches with sendCardChangeEvent true,
     * so CardStateChanged is posted once user data has refreshed.
     */
    CalmeRioCallback<Boolean> mCalmeRioCallback = new CalmeRioCallback<Boolean>() {


        @Override
        public void onSuccess(Boolean ListResult) {
            fetchCardStatusAsync(mBoolResumed, true);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            hideProgress();
            // Re-enables canModify from the current cardStatus and redraws, undoing the false set
            // before the request.
            updateCanModify();
            switch (errorMessage) {
                case "block-not-allowed":
                    // Block refused by the server: no toast, just a re-fetch through resume, which
                    // also marks the model resumed.
                    resume();
                    break;
                case "unblock-not-allowed":
                    // The message placeholder is filled with the phone-number or email-address
                    // string, chosen by the UK flag from the last refresh.
                    StripeActivityBase.showLongerToast(
                            (BaseActivity) context,
                            context.getString(R.string.error_unblock_not_allowed, isUKUser.get() ? getString(R.string.phone_number) : getString(R.string.email_address)),
                            Gravity.CENTER);
                    break;
                default:
                    StripeActivityBase.showLongerToast(
                            (BaseActivity) context,
                            getString(R.string.card_activation_error_general_error),
                            Gravity.CENTER);
            }

        }
    };

    @Override
    protected void refresh() {
        User user = CalmeRioApp.getInstance().getAppPreferences().getUser();
        if (user != null) {
            UserCard c = user.getCard();
            // A fetched card overrides the stored one, but only while a user is stored; a null
            // user always shows no card.
            if (cardStatus != null) {
                c = cardStatus;
            }

            // A card flagged unknown is treated the same as no card.
            if (c != null && !c.isUnknown()) {
                // Set UI elements only if User Card information is available
                Timber.d(c.toString());
                boolean isActive = c.isInactive();
                cardAvailable.set(true);
                cardBlocked.set(c.isBlocked());
                phoneVerified.set(user.isPhoneVerified());
                isReplaced.set(c.getStatus().startsWith(AppConstants.CardStatus.REPLACED));
                // "Cancelled" covers the CANCELLED and REPLACE_UNDERSCORE prefixes and an exact
                // REPLACE status, while isReplaced uses the REPLACED prefix.
                isCancelled.set(c.getStatus().startsWith(AppConstants.CardStatus.CANCELLED)
                        || c.getStatus().startsWith(AppConstants.CardStatus.REPLACE_UNDERSCORE)
                        || c.getStatus().equals(AppConstants.CardStatus.REPLACE));
                isExpired.set(c.getStatus().equals(AppConstants.CardStatus.EXPIRED));
                isSoonToExpire.set(c.getExpiryStatus().equals(AppConstants.CardStatus.EXPIRE_SOON));
                isUKUser.set(getAppPreferences().isUKUser());
                cardInActivate.set(isActive);
                // The delivery period is "3-5" for UK users, otherwise "10", and is formatted into
                // the template.
                replacementMessage.set(String.format(getString(R.string.a_replacement_card_will_be_sent),
                        getAppPreferences().isUKUser() ? "3-5" : "10"));
                nameOnCard.set(getAppPreferences().getUserNameOnCard());
                // The ternary binds looser than &&, so the check is (allowed && !inactive). For
                // example, allowed and inactive gives GONE.
                canShowPINRetrievalButton.set(getAppPreferences().canShowPINRetrievalButton()
                        && !isActive ? View.VISIBLE : View.GONE);
                texViewSupportLink.set(getAppPreferences().isUKUser() ? Linkify.PHONE_NUMBERS : Linkify.EMAIL_ADDRESSES);

                // Reads isUKUser and cardInActivate after they are set above, so this line must
                // stay after them.
                isFeesAndLimitsVisible.set(isUKUser.get() && !cardInActivate.get() &&
                        getAppPreferences().isFeesAndLimitsEnabled());

            } else {
                Timber.d("UserCard not available");
                cardAvailable.set(false);
            }
        } else {
            Timber.d("UserCard not available");
            cardAvailable.set(false);
        }
    }

    private void hideProgress() {
        progressState.set( View.GONE);
    }

    private void showProgress() {
        progressState.set( View.VISIBLE);
    }
    /**
     * Starts two independent requests: the card list and a user data refresh. Progress is shown
     * only when not resumed, and is hidden by the user-refresh callback or a card fetch error; a
     * successful card fetch does not hide it.
     */
    public void fetchCardStatusAsync(boolean mResumed, boolean sendCardChangeEvent) {
        if (!mResumed)
            showProgress();
        getApiManager().getCards(getSessionToken(), new CalmeRioCallback<List<UserCard>>() {

            @Override
            public void onSuccess(List<UserCard> listResult) {
                if (listResult.size() > 0) {
                    UserCard c = listResult.get(0);
                    cardStatus = c;
                }
                // Recomputes canModify and then redraws through refresh.
                updateCanModify();

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // updateCanModify then calls refresh, which can set cardAvailable back to true
                // from the stored user's card.
                cardAvailable.set(false);
                updateCanModify();
            }
        });

        getAppPreferences().refreshUserData(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                try {
                    hideProgress();

                    // Only the block and unblock success path passes true, so a plain resume fetch
                    // posts no event.
                    if (sendCardChangeEvent)
                        EventBus.getDefault().post(new SystemBusEvents.CardStateChanged());
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * canModify becomes true only when both cardStatus and the stored user's card exist, and
     * cardStatus allows modification and is not expired. With no stored user it is left unchanged.
     * refresh always runs afterward.
     */
    public void updateCanModify() {

        // Set UI elements only if User Card information is available
        User user = CalmeRioApp.getInstance().getAppPreferences().getUser();
        if (user != null) {

            if (cardStatus != null && user.getCard() != null) {
                canModify.set(cardStatus.isCanModify() && !cardStatus.isStatusExpired());
            } else {
                canModify.set(false);
            }
        }
        try {
            refresh();
        } catch (Exception ex) {
        }

    }

    /**
     * Fetches without posting CardStateChanged.
     */
    public void fetchCardStatusAsync(boolean resumed) {
        fetchCardStatusAsync(resumed, false);
    }


    /**
     * Blocked or not is read from the stored user's card, not from cardStatus.
     */
    public void onClickCardOperations() {
        if (getAppPreferences().getUser().getCard() != null) {
            if (getAppPreferences().getUser().getCard().isBlocked()) {
                unBlockCard();
            } else {
                blockCard();
            }
        }
    }

    /**
     * A blocked card gets a toast instead of PIN retrieval.
     */
    public void onClickSendPIN() {
        if (getAppPreferences().getUser().getCard() != null) {
            if(getAppPreferences().getUser().getCard().isBlocked()){
                StripeActivityBase.showLongerToast( (BaseActivity) context, getString(R.string.unblock_card_first), Gravity.CENTER);
            }else{
                handelPinRetrieval();
            }
        }
    }

    protected void handelPinRetrieval() {
        // PIN retrieval needs a verified phone; otherwise an error dialog is shown for the
        // "verify-phone-first" key.
        if (getAppPreferences().getUser().isPhoneVerified()) {
            CardActivationActivity.startActivity(context, true);
        } else {
            BaseActivity activity = (BaseActivity) context;

            VerifyActivityBase.showErrorStringDialog(activity,
                    "verify-phone-first");
        }
    }

    /**
     * Disables modify controls until the callback restores them through updateCanModify.
     */
    private void unBlockCard() {
        canModify.set(false);
        getApiManager().unblockCard(getSessionToken(), mCalmeRioCallback);
    }

    /**
     * Blocking is requested only when getSwaps returns an empty list. Any swap aborts with a toast
     * and restores canModify.
     */
    private void blockCard() {
        canModify.set(false);

        getApiManager().getSwaps(getSessionToken(), new CalmeRioCallback<List<Swap>>() {
            public void onSuccess(List<Swap> ListResult) {
                if (ListResult.size() == 0) {
                    getApiManager().blockCard(getSessionToken(), mCalmeRioCallback);
                } else {
                    hideProgress();
                    updateCanModify();
                    try {
                        StripeActivityBase.showLongerToast(
                                (BaseActivity) context,
                                getString(R.string.error_active_swaps),
                                Gravity.CENTER);
                    } catch (Exception e) {

                    }

                }

            }

            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                updateCanModify();
                StripeActivityBase.showLongerToast(
                        (BaseActivity) context,
                        getString(R.string.card_activation_error_general_error),
                        Gravity.CENTER);
            }
        });
    }

    public void onClickInActiveCardOp() {
        // Uses the verification flag from the last refresh, not the stored user.
        if (phoneVerified.get().equals(true)) {
            context.startActivity(new Intent(context, CardActivationActivity.class));
        } else if (phoneVerified.get().equals(false)) {
            // Clearing the resumed flag makes the fetch on return show progress.
            mBoolResumed = false;
            Intent intent = new Intent(context, MycardNumcheckActivity.class);
            intent.putExtra("returnToActivate", true);
            context.startActivity(intent);
        }
    }

    public void onClickInactiveCardVerifNum() {
        context.startActivity(new Intent(context, CardActivationActivity.class));
    }

    public void onClickEditNum(boolean returnToActivate) {
        mBoolResumed = false;
        Intent intent = new Intent(context, PhoneVerifyActivity.class);
        intent.putExtra("RETURNTOACTIVATE", returnToActivate);
        context.startActivity(intent);
    }

    public void onClickInactiveSend(boolean returnToActivate) {
        mBoolResumed = false;
        // Progress is shown before leaving, and stays visible until a later fetch hides it.
        showProgress();
        Intent intent = new Intent(context, PhoneVerifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("SKIPNUM", 1);
        intent.putExtra("RETURNTOACTIVATE", returnToActivate);
        context.startActivity(intent);
    }

    public void onClickSeeMyFeesAndLimits() {
        context.startActivity(new Intent(context, FeesAndLimitsActivity.class));
    }

    /**
     * The first call fetches with progress; the flag is set afterward, so later calls fetch
     * silently.
     */
    public void resume() {
        fetchCardStatusAsync(mBoolResumed);
        mBoolResumed = true;
    }
}

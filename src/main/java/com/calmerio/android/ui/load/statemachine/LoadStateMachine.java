/*
 * Drives the load-money screen through a fixed chain of steps: resolve the load currency, fetch
 * the saved card list, check wallet pay readiness through the GoogleApiClient, then fetch the load
 * limits for that currency. Each State does its work in start() and hands off with moveToState,
 * either right away or from inside a network or wallet callback. All results reach the UI only
 * through the ILoadMoney callbacks. The constructor stores the newest instance in a static field
 * that getStateMachine returns.
 */
package com.calmerio.android.ui.load.statemachine;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.LoadLimit;
import com.calmerio.android.domain.StripeCard;
import com.calmerio.android.domain.StripeCardListResponse;
import com.calmerio.android.ui.load.stripe.WalletUtil;
import com.calmerio.android.ui.swap.swappattern.SwapUtils;

import java.util.List;

import timber.log.Timber;

public class LoadStateMachine {
    final CalmeRioApp mSwapApp;
    private String mLoadCurrencyCode;
    Currency mLoadCurrency;


    /**
     * Holds the most recently constructed machine; each constructor call overwrites it, so
     * getStateMachine returns the last one built, or null before any exists.
     */
    private static LoadStateMachine msInstant;
    private State mCurrentState;
    private ILoadMoney mILoadMoney;
    static final String TAG = "LoadStateMachine: %s";

    private GoogleApiClient googleApiClient;

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    public GoogleApiClient getGoogleApiClient() {
        return this.googleApiClient;
    }


    public ILoadMoney getLoadScreen() {
        return mILoadMoney;
    }

    public void setLoadScreen(ILoadMoney ILoadMoney) {
        mILoadMoney = ILoadMoney;
    }

    public static LoadStateMachine getStateMachine() {
        return msInstant;
    }

    /**
     * The currency is looked up only when a code is given; otherwise mLoadCurrency stays null for
     * LoadWalletState to resolve. setHomeCurrencyCode later changes only the code, not this
     * looked-up Currency.
     */
    public LoadStateMachine(CalmeRioApp swapApp, String loadCurrencyCode, ILoadMoney loadScreen, GoogleApiClient client) {
        this.mSwapApp = swapApp;
        mLoadCurrencyCode = loadCurrencyCode;
        if (mLoadCurrencyCode != null) {
            mLoadCurrency = CalmeRioApp.getInstance().getAppPreferences().getCurrency(mLoadCurrencyCode);
        }
        msInstant = this;
        msInstant.setGoogleApiClient(client);
        mILoadMoney = loadScreen;

    }

    /**
     * Runs the chain only once: after the first call mCurrentState is never set back to null, so
     * later calls do nothing.
     */
    public void start() {
        if (mCurrentState == null) {
            Timber.d(TAG, "**************Started******************");
            mCurrentState = new LoadWalletState();
            mCurrentState.start();
        }
    }

    public String getHomeCurrencyCode() {
        return mLoadCurrencyCode;
    }

    public void setHomeCurrencyCode(String homeCurrencyCode) {
        mLoadCurrencyCode = homeCurrencyCode;
    }


    public State getCurrentState() {
        return mCurrentState;
    }

    /**
     * Must be called after start(), because mCurrentState is null until then. None of the states
     * below overrides onToCurrencyChange, so the call only reaches the base logging.
     */
    public void executeToChange(Currency toCurrency) {
        getCurrentState().onToCurrencyChange(toCurrency);
    }

    public abstract class State {
        void start() {
            //Override to execute the start of state.
            Timber.d(TAG, "State:" + this.name() + " Action:start");
        }

        void onFromCurrencyChange(Currency currency) {
            //Override to respond to changes to from currency.
            Timber.d(TAG, "State:" + this.name() + " Action:onFromCurrencyChange");
        }

        void onToCurrencyChange(Currency currency) {
            //Override to respond to changes to to currency.
            Timber.d(TAG, "State:" + this.name() + " Action:onToCurrencyChange");
        }

        /**
         * The log reads the old state's name before the assignment. The new state is made current
         * before its start() runs, so a nested move made inside start() leaves the latest state
         * current.
         */
        void moveToState(State toState) {
            Timber.d(TAG, "Moving state  " + mCurrentState.name() + " >>> " + toState.name());

            mCurrentState = toState;
            mCurrentState.start();
        }

        // The delay is not applied; the state changes immediately.
        void moveToStateWithDelay(final State toState, long delay) {
            Timber.d(TAG, "Moving state with delay " + mCurrentState.name() + " >>> " + toState.name());

            mCurrentState = toState;
            mCurrentState.start();
        }



        public abstract String name();



    }

    public class LoadWalletState extends State {
        @Override
        void start() {
            super.start();
            // Falls back to the wallet's home currency. If that is also null the screen is not
            // told, and LoadCards then stops at once, which ends the chain.
            if (mLoadCurrency == null) {
                mLoadCurrency = SwapUtils.findHomeCurrencyFromWallet();
            }
            if (mLoadCurrency != null) {
                getLoadScreen().onHomeWallet(mLoadCurrency);
            }
            // The move happens whether or not a currency was found.
            moveToState(new LoadCards());

        }

        @Override
        public String name() {
            return "LoadWalletState";
        }
    }

    public class LoadCards extends State {

        @Override
        void start() {
            super.start();
            // Without a currency no request is made and no later state is reached, so the machine
            // stays in LoadCards.
            if (mLoadCurrency == null) {
                return;
            }
            final ILoadMoney loadMoneyScreen = getLoadScreen();

            if (loadMoneyScreen != null) {
                loadMoneyScreen.onShowLoading();
            }


            CalmeRioApp.getInstance().getApiManager().getCardList(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), new CalmeRioCallback<StripeCardListResponse>() {
                @Override
                public void onSuccess(StripeCardListResponse cardsResponse) {

                    ILoadMoney loadMoneyScreen = getLoadScreen();
                    if (loadMoneyScreen != null) {
                        loadMoneyScreen.onEndLoading();
                    }

                    boolean isNoCards = false;

                    // A null response or missing card list still moves on with isNoCards false.
                    // "No cards" is set only when a list is present and empty; for example, an
                    // empty list gives onCards with that empty list and then ReadyToPay(true).
                    if (cardsResponse != null && cardsResponse != null && cardsResponse.data != null && cardsResponse.data.cards != null) {
                        if (loadMoneyScreen != null) {
                            loadMoneyScreen.onCards(cardsResponse.data.cards);
                        }
                        if (cardsResponse.data.cards.size() == 0) {
                            isNoCards = true;
                        }
                    }
                    moveToState(new ReadyToPay(isNoCards));

                }

                // On failure there is no transition: the machine stays in LoadCards and nothing
                // calls start() again.
                @Override
                public void onError(int errorCode, String errorMessage) {
                    ILoadMoney loadMoneyScreen = getLoadScreen();
                    if (loadMoneyScreen != null) {
                        loadMoneyScreen.onEndLoading();
                        loadMoneyScreen.onError(errorCode, errorMessage);
                    }
                }
            });

        }

        @Override
        public String name() {
            return "LoadCards";
        }
    }

    public class ReadyToPay extends State {
        /**
         * Carries the empty-list result from LoadCards so the no-cards prompt can be shown after
         * the readiness check finishes.
         */
        final boolean mZeroStripeCard;

        public ReadyToPay(boolean isNoCards) {
            mZeroStripeCard = isNoCards;
        }

        @Override
        void start() {
            super.start();
            // A missing client ends the chain here, before LoadLimits, and no loading indicator is
            // shown.
            if (googleApiClient == null) {
                Timber.d(TAG, "googleApiClient is null");
                return;
            }
            final ILoadMoney loadMoneyScreen = getLoadScreen();
            if (loadMoneyScreen != null) {
                loadMoneyScreen.onShowLoading();
            }

            WalletUtil.isReadyToPay(googleApiClient, new ResultCallback<BooleanResult>() {
                @Override
                public void onResult(@NonNull BooleanResult booleanResult) {
                    ILoadMoney loadMoneyScreen = getLoadScreen();
                    if (loadMoneyScreen != null) {
                        loadMoneyScreen.onEndLoading();
                        loadMoneyScreen.onAndroidPayResult(booleanResult);
                        loadMoneyScreen.onAndroidPayRefresh();

                        // Order matters for the screen: the pay result and refresh come first,
                        // then the no-cards notice.
                        if (mZeroStripeCard) {
                            loadMoneyScreen.onNoCards();
                        }
                    }
                    // Moves on whatever the readiness result is and even when no screen is
                    // attached.
                    moveToState(new LoadLimits());
                }
            });
        }

        @Override
        public String name() {
            return "ReadyToPay";
        }
    }

    public class LoadLimits extends State {
        @Override
        void start() {
            super.start();

            // Same currency guard as LoadCards; the limits request needs the currency code.
            if (mLoadCurrency == null) {
                return;
            }

            ILoadMoney loadMoneyScreen = getLoadScreen();
            if (loadMoneyScreen != null) {
                loadMoneyScreen.onShowLoading();
            }

            // This is the last state: neither callback calls moveToState, so the machine stays in
            // LoadLimits.
            CalmeRioApp.getInstance().getApiManager().getStripeLoadLimits(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), mLoadCurrency.getCode(), new CalmeRioCallback<LoadLimit>() {
                @Override
                public void onSuccess(LoadLimit loadLimit) {

                    ILoadMoney loadMoneyScreen = getLoadScreen();
                    if (loadMoneyScreen != null) {
                        loadMoneyScreen.onEndLoading();
                    }
                    // Min and max are passed to the screen only when both the limit and the screen
                    // are present; the loading indicator is ended either way.
                    if (loadLimit != null && loadMoneyScreen != null) {
                        loadMoneyScreen.onLoadLimit(loadLimit.min, loadLimit.max);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    ILoadMoney loadMoneyScreen = getLoadScreen();
                    if (loadMoneyScreen != null) {
                        loadMoneyScreen.onEndLoading();
                        loadMoneyScreen.onError(errorCode, errorMessage);
                    }
                }
            });


        }

        @Override
        public String name() {
            return "LoadLimits";
        }
    }

    /**
     * The UI side of the machine. States call onShowLoading before each request and onEndLoading
     * in both the success and error callbacks, so the two stay paired.
     */
    public interface ILoadMoney {
        void onShowLoading();

        void onEndLoading();

        void onError(int errorCode, String errorMessage);

        void displayCardLoadingAnimation(boolean enable);

        void onCards(List<StripeCard> mStripeCards);

        void onNoCards();

        void onLoadLimit(float min, float max);

        void onHomeWallet(Currency loadCurrency);

        void onAndroidPayRefresh();

        void onAndroidPayResult(@NonNull BooleanResult booleanResult);
    }

}

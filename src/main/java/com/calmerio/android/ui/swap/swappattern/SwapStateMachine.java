/*
 * Drives the swap screen through a chain of states that load currencies, countries, wallets and
 * rates, pick a source currency, ask which targets it can be swapped into, and then track the
 * user's target choice. Each State subclass does its work in start(), and moveToState replaces
 * mCurrentState and starts the next state at once, so most transitions happen inside network
 * callbacks. The states share the machine's currency lists and the from and to currencies. They
 * report progress and results to the ICreateSwap screen, which may be null at any point. start()
 * must be called once after construction, and user picks come in through executeFromChange and
 * executeToChange.
 */
package com.calmerio.android.ui.swap.swappattern;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.Rate;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.domain.response.CurrencyListHolder;

import java.util.List;

import timber.log.Timber;

public class SwapStateMachine {

    static final String TAG = "SwapStateMachine: %s";
    /**
     * Holds the most recently constructed machine; the constructor overwrites it, so
     * getSwapMachine returns whichever instance was built last, or null before any.
     */
    private static SwapStateMachine msInstant;
    final CalmeRioApp mSwapApp;

    /**
     * Set only by LoadCountries and LoadCurrencies; on the wallet path with cached wallets those
     * states are skipped, and both lists stay null when AvailableQueryState reads them.
     */
    private List<Country> mCountryList;
    private List<Currency> mCurrencyList;
    private Currency mFromCurrency;
    private Currency mToCurrency;
    private State mCurrentState;
    private ICreateSwap mICreateSwap;
    /**
     * Chooses the first state in start() and, in AvailableQueryState, whether the home wallet is
     * tried as the source currency.
     */
    private final boolean mIsInterstitial;

    public ICreateSwap getCreateSwapScreen() {
        return mICreateSwap;
    }

    public void setCreateSwapScreen(ICreateSwap mICreateSwap) {
        this.mICreateSwap = mICreateSwap;
    }

    public static SwapStateMachine getSwapMachine() {
        return msInstant;
    }

    public interface ICreateSwap {
        void onFillingFromCurrency(Currency currency);

        void onFillingToCurrency(Currency currency);

        void onChangingSwapTypes(SmartCurrencyRate currencyRate);

        void onLoadingWallets(List<Wallet> wallets);

        void onLoadingRates(List<Rate> rates);

        void onLoadLimits(int min, int max);

        void onError(int code, String message);

        void onShowLoading();

        void onEndLoading();
    }

    /**
     * Only stores values; nothing is loaded until start() is called.
     */
    public SwapStateMachine(CalmeRioApp swapApp, Currency fromCurrency, Currency toCurrency, boolean isInterstitial, ICreateSwap iCreateSwap) {
        mSwapApp = swapApp;
        mFromCurrency = fromCurrency;
        mToCurrency = toCurrency;
        msInstant = this;
        mICreateSwap = iCreateSwap;
        mIsInterstitial = isInterstitial;
    }

    public void start() {
        // The guard makes start() run once; after a failed load the machine stays in that loading
        // state, and calling start() again does not restart it.
        if (mCurrentState == null) {
            Timber.d(TAG, "**************Started******************");
            // Interstitial screens begin by loading currencies and countries; the other path
            // begins with wallets and goes to currencies only when the user has none.
            if (mIsInterstitial) {
                mCurrentState = new LoadCurrencies();
            } else {
                mCurrentState = new LoadWalletState();
            }

            mCurrentState.start();
        }
    }

    public Currency getFromCurrency() {
        return mFromCurrency;
    }

    public void setFromCurrency(Currency fromCurrency) {
        mFromCurrency = fromCurrency;
    }

    public Currency getToCurrency() {
        return mToCurrency;
    }

    public void setToCurrency(Currency toCurrency) {
        mToCurrency = toCurrency;
    }

    public State getCurrentState() {
        return mCurrentState;
    }

    /**
     * The state handles the change first; states that react set mFromCurrency themselves before
     * moving on, while in loading states the base handler only logs, so the assignment afterwards
     * is what records the pick there.
     */
    public void executeFromChange(Currency currency) {
        getCurrentState().onFromCurrencyChange(currency);
        setFromCurrency(currency);
    }

    /**
     * Rates exist only while the machine is in ToSelectedState; any other state yields null.
     */
    public List<SmartCurrencyRate> getSmartSwapRates() {
        if (isToSelectedState()) {
            return ((ToSelectedState) getCurrentState()).mSmartCurrencyRates;
        }
        return null;
    }

    public boolean isToSelectedState() {
        return getCurrentState() instanceof ToSelectedState;
    }

    /**
     * Only ToSelectedState reacts; in other states the pick is just logged and stored, and
     * AvailableQueryState later keeps it if the new rates contain it.
     */
    public void executeToChange(Currency currency) {
        getCurrentState().onToCurrencyChange(currency);
        setToCurrency(currency);
    }

    /**
     * Base for all states; each default handler only logs, so a state ignores any event it does
     * not override.
     */
    public abstract class State {
        void start() {
            Timber.d(TAG, "State:" + name() + " Action:" + "start");
        }

        void onFromCurrencyChange(Currency currency) {
            Timber.d(TAG, "State:" + name() + " Action:" + "onFromCurrencyChange");
        }

        void onToCurrencyChange(Currency currency) {
            Timber.d(TAG, "State:" + name() + " Action:" + "onToCurrencyChange");
        }

        /**
         * Logs with the outgoing state's name, replaces mCurrentState and runs the new start()
         * synchronously, so code after a moveToState call runs only once the chain of synchronous
         * transitions has returned.
         */
        void moveToState(State state) {
            Timber.d(TAG, "Moving state " + " " + SwapStateMachine.this.mCurrentState.name() + " >>> " + state.name());
            SwapStateMachine.this.mCurrentState = state;
            SwapStateMachine.this.mCurrentState.start();
        }

        public abstract String name();
    }

    /**
     * Returns the index of the first rate flagged default, else 0; flags [false, true, true] give
     * 1, no flags give 0, and an empty list also gives 0.
     */
    private int getDefaultCurrencyIndex(List<SmartCurrencyRate> rates) {
        int i = 0;
        for (; i < rates.size(); i++) {
            SmartCurrencyRate rate = rates.get(i);
            if (rate.isDefault()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reads the country id of the stored user; null when no user is stored or the user has no
     * country id.
     */
    private String getUserCountryId() {
        final User graph = CalmeRioApp.getInstance().getAppPreferences().getUser();
        final String cCode = graph != null ? graph.getCountryId() : null;

        return cCode;
    }

    /**
     * Ensures the currency list is known: it uses the cached list when it is non-empty, or fetches
     * and caches it otherwise, then moves to LoadCountries.
     */
    public class LoadCurrencies extends State {

        @Override
        void start() {
            super.start();
            final List<Currency> currencies = CalmeRioApp.getInstance().getAppPreferences().getCurrencies();
            if (currencies != null && currencies.size() > 0) {
                mCurrencyList = currencies;
                moveToState(new LoadCountries());
                return;
            }

            // Loading indicators appear only when a network fetch starts; the cached path moves on
            // without them.
            final ICreateSwap screen = getCreateSwapScreen();
            if (screen != null) {
                screen.onShowLoading();
            }

            CalmeRioApp.getInstance().getApiManager().getCurrencies(new CalmeRioCallback<CurrencyListHolder>() {
                @Override
                public void onSuccess(CurrencyListHolder result) {
                    final ICreateSwap screen = getCreateSwapScreen();
                    if (screen != null) {
                        screen.onEndLoading();
                    }
                    List<Currency> currencies = result.getCurrencies();
                    List<Currency> worldCurrencies = result.getWorldCurrencies();
                    // Only non-empty lists overwrite the cache, but mCurrencyList takes the
                    // response as it is, and the machine moves on even when it is empty.
                    if(currencies != null && currencies.size() > 0 ) {
                        CalmeRioApp.getInstance().getAppPreferences().setCurrencies(currencies);
                    }
                    if(worldCurrencies != null && worldCurrencies.size() > 0 ) {
                        CalmeRioApp.getInstance().getAppPreferences().setWorldCurrencies(worldCurrencies);
                    }
                    mCurrencyList = currencies;
                    final LoadCurrencies state = LoadCurrencies.this;
                    state.moveToState(new LoadCountries());
                }

                @Override
                public void onError(int status, String error) {
                    final ICreateSwap screen = getCreateSwapScreen();
                    if (screen != null) {
                        screen.onEndLoading();
                        screen.onError(status, error);
                    }
                }
            });
        }

        public String name() {
            return "LoadCurrencies";
        }
    }

    /**
     * Same pattern as LoadCurrencies for countries, except that the fetched list is kept only in
     * mCountryList and not saved to preferences; it then moves to LoadRatesState.
     */
    public class LoadCountries extends State {

        @Override
        void start() {
            super.start();
            final List<Country> countryList = CalmeRioApp.getInstance().getAppPreferences().getCountries();
            if (countryList != null && countryList.size() > 0) {
                mCountryList = countryList;
                moveToState(new LoadRatesState());
                return;
            }

            final ICreateSwap screen = getCreateSwapScreen();
            if (screen != null) {
                screen.onShowLoading();
            }

            CalmeRioApp.getInstance().getApiManager().getCountries(new CalmeRioCallback<List<Country>>() {
                @Override
                public void onSuccess(List<Country> result) {
                    final ICreateSwap screen = getCreateSwapScreen();
                    if (screen != null) {
                        screen.onEndLoading();
                    }

                    mCountryList = result;
                    final LoadCountries state = LoadCountries.this;
                    state.moveToState(new LoadRatesState());
                }

                @Override
                public void onError(int status, String error) {
                    final ICreateSwap screen = getCreateSwapScreen();
                    if (screen != null) {
                        screen.onEndLoading();
                        screen.onError(status, error);
                    }
                }
            });
        }

        public String name() {
            return "LoadCountries";
        }
    }

    /**
     * Entry of the wallet path: non-empty cached active wallets go straight to the screen and on
     * to LoadRatesState; otherwise wallets are fetched with the session token.
     */
    public class LoadWalletState extends State {

        @Override
        void start() {
            super.start();
            final List<Wallet> wallets = CalmeRioApp.getInstance().getActiveWallets();
            if (wallets != null && wallets.size() > 0) {
                final ICreateSwap screen = getCreateSwapScreen();
                if (screen != null) {
                    screen.onLoadingWallets(wallets);
                }

                moveToState(new LoadRatesState());
                return;
            }

            final ICreateSwap screen = getCreateSwapScreen();
            if (screen != null) {
                screen.onShowLoading();
            }

            CalmeRioApp.getInstance().getApiManager().getWallets(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                    new CalmeRioCallback<List<Wallet>>() {
                        @Override
                        public void onSuccess(List<Wallet> result) {
                            final ICreateSwap screen = getCreateSwapScreen();
                            if (screen != null) {
                                screen.onEndLoading();
                            }


                            // The fetched list becomes the app's active wallets even when it is
                            // empty, and reaches the screen before the next state starts.
                            CalmeRioApp.getInstance().setActiveWallets(result);

                            if (getCreateSwapScreen() != null) {
                                getCreateSwapScreen().onLoadingWallets(result);
                            }

                            // A user with no wallets has no home wallet to take a source currency
                            // from, so the machine falls back to loading currencies and countries,
                            // which also ends in LoadRatesState.
                            if (result.size() > 0) {
                                final LoadWalletState state = LoadWalletState.this;
                                state.moveToState(new LoadRatesState());
                            } else {
                                final LoadWalletState state = LoadWalletState.this;
                                state.moveToState(new LoadCurrencies());
                            }
                        }

                        @Override
                        public void onError(int status, final String error) {
                            final ICreateSwap screen = getCreateSwapScreen();
                            if (screen != null) {
                                screen.onEndLoading();
                                screen.onError(status, error);
                            }
                        }
                    });
        }

        public String name() {
            return "LoadWalletState";
        }
    }

    /**
     * Always fetches rates, even if some are cached, then saves them to preferences, passes them
     * to the screen and moves to AvailableQueryState.
     */
    public class LoadRatesState extends State {
        @Override
        void start() {
            super.start();

            final ICreateSwap screen = getCreateSwapScreen();
            if (screen != null) {
                screen.onShowLoading();
            }

            CalmeRioApp.getInstance().getApiManager().getRates(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                    new CalmeRioCallback<List<Rate>>() {
                        @Override
                        public void onSuccess(List<Rate> result) {
                            final ICreateSwap screen = getCreateSwapScreen();
                            if (screen != null) {
                                screen.onEndLoading();
                            }

                            CalmeRioApp.getInstance().getAppPreferences().setRates(result);

                            final ICreateSwap screen1 = getCreateSwapScreen();
                            if (screen1 != null) {
                                screen1.onLoadingRates(result);
                            }

                            final LoadRatesState state = LoadRatesState.this;
                            state.moveToState(new AvailableQueryState());
                        }

                        @Override
                        public void onError(int status, String error) {
                            final ICreateSwap screen = getCreateSwapScreen();
                            if (screen != null) {
                                screen.onEndLoading();
                                screen.onError(status, error);
                            }
                        }
                    });
        }

        @Override
        public String name() {
            return "LoadRatesState";
        }
    }

    /**
     * Waits for the user to choose a source currency; the machine enters it when no source could
     * be found automatically.
     */
    public class FromUnSelectedState extends State {
        @Override
        void onFromCurrencyChange(Currency currency) {
            super.onFromCurrencyChange(currency);
            mFromCurrency = currency;
            final ICreateSwap screen = getCreateSwapScreen();
            if (screen != null) {
                // Clearing the target and swap types on the screen drops any earlier selection
                // before the new query.
                screen.onFillingToCurrency(null);
                screen.onChangingSwapTypes(null);
            }

            moveToState(new AvailableQueryState());
        }

        public String name() {
            return "FromUnSelectedState";
        }
    }

    /**
     * Resolves the source currency and asks the server which targets it can be swapped into.
     */
    public class AvailableQueryState extends State {
        @Override
        void onFromCurrencyChange(Currency currency) {
            super.onFromCurrencyChange(currency);
            mFromCurrency = currency;
            // Restarting with a new instance, rather than rerunning start(), makes a pending
            // response from the earlier query fail the identity check in onSuccess, so it is
            // dropped.
            moveToState(new AvailableQueryState());
        }

        @Override
        void start() {
            super.start();
            Timber.d(TAG, "State:" + name() + "from currency selected" + ((mFromCurrency != null) ? " yes" : " no"));

            // Source lookup order: the currency already set, then on the wallet path the home
            // wallet's currency, then the home country's currency from the stored user; a
            // non-interstitial user with no home wallet and no stored country id therefore goes to
            // LoadUserCountry.
            if (mFromCurrency == null) {
                if (!mIsInterstitial) {
                    mFromCurrency = SwapUtils.findHomeCurrencyFromWallet();
                    Timber.d(TAG, "State:" + name() + "found by wallet selected" + ((mFromCurrency != null) ? " yes" : " no"));
                }

                if (mFromCurrency == null) {
                    // Without a country id the user is fetched first. LoadUserCountry comes back
                    // to this state after a fetch that yields a country id.
                    final String userCountryId = getUserCountryId();
                    if (userCountryId == null) {
                        Timber.d(TAG, "State:" + name() + "user country id is null");
                        moveToState(new LoadUserCountry());
                        return;
                    }

                    // When this machine skipped LoadCountries, mCountryList is null, so this
                    // lookup returns null and the machine ends in FromUnSelectedState.
                    mFromCurrency = SwapUtils.findHomeCurrency(mCountryList, mCurrencyList);
                    Timber.d(TAG, "State:" + name() + "found by user country selected" + ((mFromCurrency != null) ? " yes" : " no"));
                }
            }

            if (mFromCurrency != null) {
                if (getCreateSwapScreen() != null) {
                    getCreateSwapScreen().onFillingFromCurrency(mFromCurrency);
                }


                if (getCreateSwapScreen() != null) {
                    getCreateSwapScreen().onShowLoading();
                }


                CalmeRioApp.getInstance().getApiManager().getSwapAvailable(mFromCurrency.getCode(),
                        mSwapApp.getAppPreferences().getSessionToken(),
                        new CalmeRioCallback<List<SmartCurrencyRate>>() {
                            @Override
                            public void onSuccess(List<SmartCurrencyRate> currencyRates) {
                                // Drops the response if the machine has moved on, for example
                                // after another source pick created a newer AvailableQueryState.
                                if (mCurrentState != AvailableQueryState.this) {
                                    return;
                                }
                                if (getCreateSwapScreen() != null) {
                                    getCreateSwapScreen().onEndLoading();
                                }

                                // A null or empty answer leaves the machine in this state with no
                                // target chosen.
                                if (currencyRates != null && currencyRates.size() > 0) {
                                    applyToBusinessLogic(currencyRates);
                                    mSwapApp.getAppPreferences().setSmartswapType(currencyRates);
                                }
                            }

                            @Override
                            public void onError(int status, String error) {
                                if (getCreateSwapScreen() != null) {
                                    getCreateSwapScreen().onEndLoading();
                                    getCreateSwapScreen().onError(status, error);
                                }
                            }
                        });
            } else {
                moveToState(new FromUnSelectedState());
            }
        }

        /**
         * Picks the target from the returned rates and moves to ToSelectedState holding them;
         * currencies runs parallel to smartCurrencyRates, one entry per rate in the same order, so
         * an index into one list addresses the other.
         */
        private void applyToBusinessLogic(List<SmartCurrencyRate> smartCurrencyRates) {
            Timber.d(TAG, "applyToBusinessLogic");
            List<Currency> currencies = SwapUtils.getCurrencies(smartCurrencyRates);

            // A target chosen earlier survives only if the new rates contain it; it is then
            // replaced by the cached Currency for that code, and cleared otherwise.
            if (mToCurrency != null) {
                SmartCurrencyRate smartCurrencyRate = SwapUtils.findSelectedSmartCurrencyRate(mToCurrency, smartCurrencyRates);
                if(smartCurrencyRate != null) {
                    mToCurrency = SwapUtils.getCurrencyFromSmartCurrencyRate(smartCurrencyRate);
                    if (getCreateSwapScreen() != null) {
                        getCreateSwapScreen().onFillingToCurrency(mToCurrency);
                        getCreateSwapScreen().onChangingSwapTypes(smartCurrencyRate);
                    }
                } else {
                    mToCurrency = null;
                }
            }

            if (mToCurrency == null) {
                // Falls back to the default rate: for rates [EUR, USD flagged default, GBP] the
                // index is 1, so USD becomes the target and that rate's swap types are shown.
                int currencyIndex = getDefaultCurrencyIndex(smartCurrencyRates);
                mToCurrency = currencies.get(currencyIndex);
                if (getCreateSwapScreen() != null) {
                    getCreateSwapScreen().onFillingToCurrency(mToCurrency);
                    getCreateSwapScreen().onChangingSwapTypes(smartCurrencyRates.get(currencyIndex));
                }
            }

            if (mToCurrency != null) {
                moveToState(new ToSelectedState(smartCurrencyRates));
            }
        }

        public String name() {
            return "AvailableQueryState";
        }
    }

    /**
     * Fetches the user so a country id becomes available. The user is stored only when the
     * response is non-null. The machine returns to AvailableQueryState when a country id is
     * available, and otherwise leaves selection to the user.
     */
    public class LoadUserCountry extends State {
        public LoadUserCountry() {
            super();
        }

        @Override
        void start() {
            super.start();

            if (getCreateSwapScreen() != null) {
                getCreateSwapScreen().onShowLoading();
            }

            CalmeRioApp.getInstance().getApiManager().getUser(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                    new CalmeRioCallback<User>() {
                        @Override
                        public void onSuccess(User result) {
                            if (getCreateSwapScreen() != null) {
                                getCreateSwapScreen().onEndLoading();
                            }

                            // The country id is read back from preferences, so when the response
                            // is null a user stored earlier decides the next state.
                            if (result != null) {
                                CalmeRioApp.getInstance().getAppPreferences().setUser(result);
                            }

                            if (getUserCountryId() != null) {
                                moveToState(new AvailableQueryState());
                            } else {
                                moveToState(new FromUnSelectedState());
                            }
                        }

                        @Override
                        public void onError(int code, String description) {
                            // An error leaves the machine in LoadUserCountry with only the error
                            // reported.
                            if (getCreateSwapScreen() != null) {
                                getCreateSwapScreen().onEndLoading();
                                getCreateSwapScreen().onError(code, description);
                            }
                        }
                    });
        }

        public String name() {
            return "LoadUserCountry";
        }
    }

    /**
     * Final state: holds the rates from the last availability query so target changes can be
     * matched without another request, and getSmartSwapRates exposes them.
     */
    public class ToSelectedState extends State {
        final List<SmartCurrencyRate> mSmartCurrencyRates;

        public ToSelectedState(List<SmartCurrencyRate> smartCurrencyRates) {
            super();
            mSmartCurrencyRates = smartCurrencyRates;
        }

        @Override
        void onFromCurrencyChange(Currency currency) {
            super.onFromCurrencyChange(currency);
            mFromCurrency = currency;

            // A new source makes the held rates stale, so the target fields are cleared on screen
            // and the query repeats; mToCurrency is kept so applyToBusinessLogic can reselect it
            // if the new rates contain it.
            if (getCreateSwapScreen() != null) {
                getCreateSwapScreen().onFillingToCurrency(null);
                getCreateSwapScreen().onChangingSwapTypes(null);
            }

            moveToState(new AvailableQueryState());
        }

        @Override
        void onToCurrencyChange(Currency currency) {
            super.onToCurrencyChange(currency);
            mToCurrency = currency;

            // smartCurrencyRate is null when the chosen currency is not among the held rates, and
            // the screen then receives null swap types.
            SmartCurrencyRate smartCurrencyRate = SwapUtils.findSelectedSmartCurrencyRate(mToCurrency, mSmartCurrencyRates);
            Timber.d(TAG, "State:" + name() + " Action:" + "onToCurrencyChange");

            if (getCreateSwapScreen() != null) {
                getCreateSwapScreen().onFillingToCurrency(mToCurrency);
                getCreateSwapScreen().onChangingSwapTypes(smartCurrencyRate);
            }
        }

        public String name() {
            return "ToSelectedState";
        }
    }
}

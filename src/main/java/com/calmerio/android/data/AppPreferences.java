/*
 * Keeps the app's local state in one private SharedPreferences file. This state covers the
 * signed-in user, session and push tokens, server feature toggles, cached reference lists
 * (countries, nationalities, currencies, rates, swap types), wallet ordering and assorted UI
 * flags. Objects are stored as Gson JSON strings and lists as string sets with one JSON string per
 * item. Each getter re-reads and re-parses, so the only value held in memory is the load
 * reference. Most boolean checks derive from two stored objects: the User and the SettingsFeature
 * toggles, which are fetched through the API manager when a session token is set or user data is
 * refreshed. Some keys are scoped by appending a user id or a generated KYC session value;
 * resetUserPrefs drops sign-in data while resetAll wipes the file.
 */
package com.calmerio.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.Nationality;
import com.calmerio.android.domain.Rate;
import com.calmerio.android.domain.SettingsFeature;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.domain.SmartSwapType;
import com.calmerio.android.domain.SwapType;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.ui.wallet.WalletMeta;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Every call goes straight to the SharedPreferences file. getSharedPreferences returns the same
 * instance for the same name within a process, so separate AppPreferences objects see the same
 * data.
 */
public class AppPreferences {

    /**
     * The string values below are the key names written to disk, so changing one leaves existing
     * data under the old name unreadable. KEY_TAB_STATUS, KEY_FEATURE_STATUS and LAST_LOAD_METHOD
     * are only prefixes that get ids appended.
     */
    private static final String HIDE_RATING_PROMPT_FOREVER = "HIDE_FOREVER";
    private static final String KEY_HOME_CURRENCY_CODE = "KEY_HOME_CURRENCY_CODE";
    private static final String KEY_TAB_STATUS = "KEY_TAB_STATUS";
    private static final String KEY_FEATURE_STATUS="KEY_FEATURE_STATUS";
    private static final String KEY_RATING_PROMPT="KEY_RATING_PROMPT";
    private static final String APP_PREFS_NAME = "calmerio_app_prefs";
    private static final String USER_KEY = "USER_KEY";
    private static final String USER_SOCIAL_NETWORK = "USER_SOCIAL_NETWORK";
    private static final String KEY_FROM_CURRENCY_CODE = "KEY_FROM_CURRENCY_CODE";
    private static final String LAST_LOAD_METHOD = "LAST_LOAD_METHOD";
    private static final String SESSION_TOKEN_KEY = "SESSION_TOKEN_KEY";
    private static final String PUSH_TOKEN_KEY = "PUSH_TOKEN_KEY";
    private static final String FEATURE_TOGGLE_KEY = "FEATURE_TOGGLE";
    private static final String COUNTRIES_KEY = "COUNTRIES_KEY";
    private static final String HAS_MADE_SMART_SWAP = "HAS_MADE_SMART_SWAP";
    private static final String NATIONALITY_KEY = "NATIONALITY_KEY";
    private static final String CURRENCIES_KEY = "CURRENCIES_KEY";
    private static final String WORLD_CURRENCIES_KEY = "WORLD_CURRENCIES_KEY";
    private static final String LAST_EMAIL_LOGIN_KEY = "LAST_EMAIL_LOGIN_KEY";
    private static final String SMART_SWAP_TYPES_KEY = "SMART_SWAP_TYPES";
    private static final String SWAP_TYPES_KEY = "SWAP_TYPES_KEY";
    private static final String RATES_KEY = "RATES_KEY";
    private static final String FUNDING_SOURCE_CHECKED = "FUNDING_SOURCE_CHECKED_KEY";
    private static final String USER_VIEWED_APP_INTRO = "USER_VIEWED_APP_INTRO_KEY";
    private static final String WALLET_META_KEY = "WALLET_META_KEY";
    private static final String INVITE_FRIENDS_PAGE_VISITED = "INVITE_FRIENDS_PAGE_VISITED";
    /**
     * Single Gson instance used to turn every stored object and list item into JSON and back.
     */
    private Gson gson;
    private SharedPreferences preferences;
    private static final String PAGE_HIDE_DATE_IN_MILLIS = "PAGE_HIDE_DATE_IN_MILLIS";
    private static final String UNIQUE_KYC_SESSION = "UNIQUE_KYC_SESSION";
    private static final String SMART_SWAP_LABEL_SHOWN = "SMART_SWAP_LABEL_SHOWN";
    private static final String SMART_SWAP_TIMES_SHOWN = "SMART_SWAP_TIMES_SHOWN";
    private static final String NO_OF_SWAPS = "NO_OF_SWAPS";
    /**
     * Kept only in memory and never written to the file; getUserLoadRef falls back to it when no
     * user is stored, and both reset methods set it to null.
     */
    private String userLoadRef;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    /**
     * Builds a fresh RxSharedPreferences wrapper on each call and subscribes the consumer to the
     * home currency key. The observable emits the current value on subscription and again on each
     * change. The filter drops empty values, so an absent key, read as "", never reaches the
     * consumer.
     */
    public RxSharedPreferences subscribeHomeCurrencyCodeChanges(@NonNull Consumer<String> consumer) {
        RxSharedPreferences rxSharedPreferences = RxSharedPreferences.create(preferences);
        rxSharedPreferences.getString(KEY_HOME_CURRENCY_CODE, "").asObservable().filter(new Predicate<String>() {
            @Override
            public boolean test(String val) throws Exception {
                return !TextUtils.isEmpty(val);
            }
        }).subscribe(consumer);

        return rxSharedPreferences;
    }

    /**
     * Same pattern as the home currency subscription, but the consumer receives the raw User JSON
     * string after each setUser, not a parsed object. Removal by resetUserPrefs reads as "" and is
     * filtered out.
     */
    public RxSharedPreferences subscribeUserChanges(@NonNull Consumer<String> consumer) {
        RxSharedPreferences rxSharedPreferences = RxSharedPreferences.create(preferences);
        rxSharedPreferences.getString(USER_KEY, "").asObservable().filter(new Predicate<String>() {
            @Override
            public boolean test(String val) throws Exception {
                    return !TextUtils.isEmpty(val);
            }
        }).subscribe(consumer);

        return rxSharedPreferences;
    }

    /**
     * commit() writes synchronously, and a false result is only logged, so callers are not told of
     * a failed save. Observers from subscribeUserChanges then see the new JSON.
     */
    public void setUser(@NonNull User user) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(USER_KEY, gson.toJson(user));
        if (!edit.commit()) Timber.w("Failed to commit preferences update");
    }

    /**
     * Returns null when the key is absent or holds an empty string. Otherwise each call parses a
     * new User, so edits to the returned object are not saved unless passed back to setUser.
     */
    public User getUser() {
        if (!hasUser()) return null;

        String json = preferences.getString(USER_KEY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        return gson.fromJson(json, User.class);
    }

    /**
     * Defaults to true when no user is stored.
     */
    public boolean isUKUser(){
        User user= getUser();
        if(user!=null){
          return user.isUKUser();
        }
        return true;
    }

    public void setFeatureToggle(@NonNull SettingsFeature featuresToggle) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(FEATURE_TOGGLE_KEY, gson.toJson(featuresToggle));
        if (!edit.commit()) Timber.w("Failed to commit preferences update");
    }

    /**
     * Null until setFeatureToggle has saved a toggle set; each toggle check below parses it anew
     * and treats null as the feature being off.
     */
    public SettingsFeature getFeaturesToggle() {
        String json = preferences.getString(FEATURE_TOGGLE_KEY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, SettingsFeature.class);
    }


    public boolean hasUser() {

        return preferences.contains(USER_KEY);
    }

    /**
     * Null when no network has been recorded; resetUserPrefs removes the value.
     */
    public String loggedInWithSoicalNetwork() {
        Timber.d("SharedPref: %h", preferences);
        return preferences.getString(USER_SOCIAL_NETWORK, null);
    }

    /**
     * Uses apply(), so the write is queued and its outcome is not reported, unlike the commit()
     * calls elsewhere.
     */
    public void setLoggedInWithSoicalNetwork(String network) {
        Timber.d("saving logged in social network:" + network);
        Timber.d("SharedPref: %h", preferences);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(USER_SOCIAL_NETWORK, network);
        edit.apply();
    }

    /**
     * The token is committed before the feature toggle fetch starts, so toggles are refreshed each
     * time a new token is saved.
     */
    public void setSessionToken(@NonNull String token) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(SESSION_TOKEN_KEY, token);

        if (!edit.commit()) Timber.w("Failed to commit preferences update");
        requestFeaturesAsync();
    }

    /**
     * Stores a non-null response through setFeatureToggle. Errors and null responses are ignored,
     * so any previously stored toggles stay in effect.
     */
    public void requestFeaturesAsync() {
        CalmeRioApp.getInstance().getApiManager().getFeatureToggle(new CalmeRioCallback<SettingsFeature>() {
            @Override
            public void onSuccess(SettingsFeature featuresToggle) {
                if (featuresToggle != null) {
                    setFeatureToggle(featuresToggle);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }


    /**
     * Hands the caller's callback straight to the API manager, so unlike the no-argument overload
     * nothing is saved here; the caller must call setFeatureToggle to keep the result.
     */
    public void requestFeaturesAsync(CalmeRioCallback<SettingsFeature> featureTeggleCallback) {
        CalmeRioApp.getInstance().getApiManager().getFeatureToggle(featureTeggleCallback);
    }

    /**
     * Null when no token has been saved or after resetUserPrefs removed it.
     */
    public String getSessionToken() {
        if (!hasSessionToken()) return null;
        return preferences.getString(SESSION_TOKEN_KEY, null);
    }

    public boolean hasSessionToken() {
        return preferences.contains(SESSION_TOKEN_KEY);
    }

    /**
     * Like every toggle check here, returns false when no toggle set is stored, then reads one
     * flag from the parsed SettingsFeature.
     */
    public boolean isOptionalVerifyEmail() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;

        return featuresToggle.isOptionalVerifyEmail();
    }

    public boolean isSmartSwapEnabled() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isSmartswap();
    }
    public boolean isNewSwapScreenEnabled() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isNewswapscreen();
    }

    /**
     * Shared gate for the card activation and PIN checks below.
     */
    private boolean isCardActivateFeatureOn() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;

        return featuresToggle.isActivateCard();
    }

    public boolean isStatementsEnabled() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isStatementsEnabled();
    }

    /**
     * The user is parsed once before the chain. && short-circuits, so its password and activation
     * flags are read only when the toggle is on, and a stored user is expected in that case.
     */
    public boolean canShowPINRetrieval() {
        User u = getUser();
        return isCardActivateFeatureOn()
                && u.isHasPassword()
                && u.isCardActivated();
    }

    /**
     * Same as canShowPINRetrieval without the card-activated condition, so a user with a password
     * passes whether or not the card is active.
     */
    public boolean canShowPINRetrievalButton() {
        User u = getUser();
        return isCardActivateFeatureOn()
                && u.isHasPassword();
    }

    /**
     * Unlike the PIN checks, the card-inactive flag is read before the toggle, so a stored user is
     * expected even when the feature is off. getUser runs up to four times here, each a separate
     * parse.
     */
    public boolean canShowCardActivation() {
        boolean card_inactive = getUser().isCardInactive();
        return isCardActivateFeatureOn()
                && getUser().isHasPassword()
                && getUser().isPhoneVerified()
                && card_inactive;
    }

    /**
     * Both values are computed before they are combined, so showPhoneVerification is read from the
     * stored user even when the toggle is off.
     */
    public boolean canUpdatePhone() {
        boolean feature = isVerifyPhoneFeatureOn();
        boolean verify_phone_message = getUser().showPhoneVerification();
        return feature && verify_phone_message;
    }

    public boolean isVerifyPhoneFeatureOn() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;

        return featuresToggle.isVerifyPhone();
    }

    public boolean isPromoCodeOn() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;

        return featuresToggle.isPromocodemodal();
    }

    /**
     * Starts the toggle fetch and the user fetch together, with no ordering between them. The
     * listener is called after the fetched user is saved or after an error, not when the toggle
     * fetch completes.
     */
    public void refreshUserData(final SwipeRefreshLayout.OnRefreshListener refreshListener) {
        requestFeaturesAsync();
        CalmeRioApp.getInstance().getApiManager().getUser(getSessionToken(), new CalmeRioCallback<User>() {
            @Override
            public void onSuccess(User user) {
                setUser(user);
                refreshCallback();
            }

            // Used on both success and error, so the listener hears back either way. A null
            // listener is skipped, and any exception it throws is swallowed.
            private void refreshCallback() {
                if (refreshListener != null) {
                    try {
                        refreshListener.onRefresh();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                refreshCallback();
            }
        });
    }

    /**
     * The key is LAST_LOAD_METHOD plus the user id, e.g. id "42" gives "LAST_LOAD_METHOD42". With
     * no user or an empty id the bare prefix is used. Returns false when never set.
     */
    public boolean isAndroidPayLastLoadMethod() {
        User user = getUser();
        String dynamicKey = LAST_LOAD_METHOD;
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            dynamicKey += user.getId();
        }
        return preferences.getBoolean(dynamicKey, false);
    }

    /**
     * Builds the key exactly as isAndroidPayLastLoadMethod does, so a flag is read back under the
     * same user it was written for.
     */
    public void setAndroidPayLastLoadMethod(boolean lastLoadWasAndroidPay) {
        User user = getUser();
        String dynamicKey = LAST_LOAD_METHOD;
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            dynamicKey += user.getId();
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(dynamicKey, lastLoadWasAndroidPay);

        if (!edit.commit()) Timber.w("Failed to store key into preferences");
    }

    /**
     * Pending only when the optional email verification toggle is on and the stored user's email
     * is unverified; a stored user is expected in that case.
     */
    public boolean isVerificationPending() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        if (featuresToggle.isOptionalVerifyEmail()) {
            return !getUser().isEmailVerified();
        }
        return false;
    }

    public boolean isSaveSwapLocations() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isSaveSwapLocations();
    }

    public boolean isRestPasswordToggle() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isResetPassword();

    }


    /**
     * Committed synchronously; hasPushToken, resetPushToken and resetUserPrefs all act on this
     * same key.
     */
    public void setPushToken(@NonNull String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PUSH_TOKEN_KEY, token);
        if (!editor.commit()) Timber.w("Failed to store token in user preferences");
    }

    public String getHomeCurrencyCode() {
       return preferences.getString(KEY_HOME_CURRENCY_CODE, null);
    }


    /**
     * Stores the wallet's currency code. Consumers registered through
     * subscribeHomeCurrencyCodeChanges observe this key and receive the new code.
     */
    public void setHomeCurrencyCode(Wallet wallet) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_HOME_CURRENCY_CODE, wallet.getCurrencyCode());
        if (!editor.commit()) Timber.w("Failed to store home currency");
    }

    public String getPushTokenToken() {
        return preferences.getString(PUSH_TOKEN_KEY, null);
    }

    /**
     * When a different email signs in than last time, stored wallet ordering is dropped before the
     * new email is saved, so the new account does not inherit it. An empty previous value or the
     * same email keeps the ordering.
     */
    public void setLastEmailLogin(@NonNull String email) {
        String lastEmailLogin = getLastEmailLogin();
        if (!TextUtils.isEmpty(lastEmailLogin)) {
            if (!lastEmailLogin.equals(email)) {
                removeWalletMetaData();
            }
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LAST_EMAIL_LOGIN_KEY, email);
        if (!editor.commit()) Timber.w("Failed to store token in user preferences");
    }

    /**
     * Uses apply(), so this removal is queued while setLastEmailLogin then commits the email
     * synchronously.
     */
    private void removeWalletMetaData() {
        preferences.edit().remove(WALLET_META_KEY).apply();
    }

    /**
     * Returns "" rather than null when nothing is stored, which setLastEmailLogin checks with
     * isEmpty.
     */
    public String getLastEmailLogin() {
        return preferences.getString(LAST_EMAIL_LOGIN_KEY, "");
    }

    public boolean hasPushToken() {
        return preferences.contains(PUSH_TOKEN_KEY);
    }

    /**
     * Does nothing when no token is stored; otherwise removes it and commits.
     */
    public void resetPushToken() {
        if (!hasPushToken()) return;

        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(PUSH_TOKEN_KEY);
        if (!edit.commit()) Timber.w("Failed to remove push token");
    }

    /**
     * The key is KEY_TAB_STATUS + user id + tab id, e.g. user "42" and tab 3 give
     * "KEY_TAB_STATUS423". Without a user the id "0" is used. Returns false when never marked.
     */
    public boolean isTabRead(int tabId) {
        User user = getUser();
        String userId = user!=null?user.getId():"0";
        return preferences.getBoolean(KEY_TAB_STATUS+userId+tabId, false);
    }
    /**
     * Same key scheme as isTabRead with the KEY_FEATURE_STATUS prefix, so seen-state is kept per
     * user and per feature id.
     */
    public boolean isFeatureSeen(int featureId) {
        User user = getUser();
        String userId = user!=null?user.getId():"0";
        return preferences.getBoolean(KEY_FEATURE_STATUS+userId+featureId, false);
    }

    /**
     * Builds the same key as isTabRead; passing false stores an explicit false rather than
     * removing the key.
     */
    public void markTabRead(int tabId, boolean tabRead) {
        User user = getUser();
        String userId = user!=null?user.getId():"0";

        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(KEY_TAB_STATUS+userId+tabId, tabRead);
        if (!edit.commit()) Timber.w("Failed save preferences");
    }

    /**
     * Counterpart of isFeatureSeen: the boolean is stored as given, so false marks the feature
     * unseen again.
     */
    public void setFeatureAsSeen(int featureId, boolean tabRead) {
        User user = getUser();
        String userId = user!=null?user.getId():"0";

        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(KEY_FEATURE_STATUS+userId+featureId, tabRead);
        if (!edit.commit()) Timber.w("Failed save preferences");
    }


    /**
     * Removes sign-in data with apply(). Cached lists, feature toggles, wallet ordering, the last
     * email login and per-user tab flags stay in place. It also clears the in-memory load
     * reference and the app's active wallets.
     */
    public void resetUserPrefs() {
        preferences.edit()
                .remove(USER_KEY)
                .remove(FUNDING_SOURCE_CHECKED)
                .remove(PUSH_TOKEN_KEY)
                .remove(SESSION_TOKEN_KEY)
                .remove(USER_SOCIAL_NETWORK)
                .remove(UNIQUE_KYC_SESSION)
                .remove(KEY_HOME_CURRENCY_CODE)
                .apply();
        setUserLoadRef(null);
        CalmeRioApp.getInstance().setActiveWallets(null);
    }

    /**
     * Clears every key in the file, including per-user flags and cached lists, plus the in-memory
     * load reference; the app's active wallets are not touched here.
     */
    public void resetAll() {
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.apply();
        setUserLoadRef(null);
    }

    /**
     * Each country becomes one JSON string in a HashSet, so items with identical JSON collapse to
     * one and list order is not kept. An empty list stores an empty set, which still makes
     * hasCountries true.
     */
    public void setCountries(@NonNull List<Country> countries) {
        SharedPreferences.Editor edit = preferences.edit();
        Set<String> countryDetails = new HashSet<>(countries.size());
        for (Country cd : countries) {
            countryDetails.add(gson.toJson(cd));
        }
        edit.putStringSet(COUNTRIES_KEY, countryDetails);

        if (!edit.commit()) Timber.w("Failed to commit preferences update");
    }

    /**
     * Null when nothing is stored. Otherwise returns a new list parsed one string at a time, in
     * the iteration order of the stored set.
     */
    public List<Country> getCountries() {
        if (!hasCountries()) return null;

        Set<String> jsons = preferences.getStringSet(COUNTRIES_KEY, null);
        List<Country> countryDetails = null;

        if (jsons != null) {
            countryDetails = new ArrayList<>(jsons.size());

            Country cd = null;
            for (String json : jsons) {
                cd = gson.fromJson(json, Country.class);
                countryDetails.add(cd);
            }
        }

        return countryDetails;
    }

    public boolean hasCountries() {
        return preferences.contains(COUNTRIES_KEY);
    }

    /**
     * Same set-of-JSON storage as setCountries, so items with equal JSON merge and order is lost.
     */
    public void setNationalities(@NonNull List<Nationality> nationalities) {
        SharedPreferences.Editor edit = preferences.edit();
        Set<String> nationalitiesSet = new HashSet<>(nationalities.size());
        for (Nationality nationality : nationalities) {
            nationalitiesSet.add(gson.toJson(nationality));
        }
        edit.putStringSet(NATIONALITY_KEY, nationalitiesSet);

        if (!edit.commit()) Timber.w("Failed to commit preferences update");
    }

    /**
     * Null when never stored; an empty stored set yields an empty list.
     */
    public List<Nationality> getNationalities() {
        if (!hasNationalities()) return null;

        Set<String> jsons = preferences.getStringSet(NATIONALITY_KEY, null);
        List<Nationality> nationalities = null;

        if (jsons != null) {
            nationalities = new ArrayList<>(jsons.size());

            Nationality nationality = null;
            for (String json : jsons) {
                nationality = gson.fromJson(json, Nationality.class);
                nationalities.add(nationality);
            }
        }

        return nationalities;
    }

    public boolean hasNationalities() {
        return preferences.contains(NATIONALITY_KEY);
    }

    /**
     * Stores under CURRENCIES_KEY, the list that getCurrency and initialiseWalletListFirstTime
     * read. World currencies live under their own key.
     */
    public void setCurrencies(@NonNull List<Currency> currencies) {
        SharedPreferences.Editor edit = preferences.edit();
        Set<String> currenciesDetails = new HashSet<>(currencies.size());
        for (Currency currency : currencies) {
            currenciesDetails.add(gson.toJson(currency));
        }
        edit.putStringSet(CURRENCIES_KEY, currenciesDetails);

        if (!edit.commit()) Timber.w("Failed to commit preferences update");
    }

    public void setWorldCurrencies(@NonNull List<Currency> currencies) {
        SharedPreferences.Editor edit = preferences.edit();
        Set<String> currenciesDetails = new HashSet<>(currencies.size());
        for (Currency currency : currencies) {
            currenciesDetails.add(gson.toJson(currency));
        }
        edit.putStringSet(WORLD_CURRENCIES_KEY, currenciesDetails);

        if (!edit.commit()) Timber.w("Failed to commit preferences update");
    }

    /**
     * Reads only the world list; when it is absent the result is null, with no fallback to
     * CURRENCIES_KEY.
     */
    public List<Currency> getWorldCurrencies() {
        if (!hasWorldCurrencies()) return null;

        Set<String> jsons = preferences.getStringSet(WORLD_CURRENCIES_KEY, null);
        List<Currency> currencies = null;

        if (jsons != null) {
            currencies = new ArrayList<>(jsons.size());

            Currency currency = null;
            for (String json : jsons) {
                currency = gson.fromJson(json, Currency.class);
                currencies.add(currency);
            }
        }

        return currencies;
    }

    /**
     * Null when never stored, so callers that iterate the result need hasCurrencies or a null
     * check first.
     */
    public List<Currency> getCurrencies() {
        if (!hasCurrencies()) return null;

        Set<String> jsons = preferences.getStringSet(CURRENCIES_KEY, null);
        List<Currency> currencies = null;

        if (jsons != null) {
            currencies = new ArrayList<>(jsons.size());

            Currency currency = null;
            for (String json : jsons) {
                currency = gson.fromJson(json, Currency.class);
                currencies.add(currency);
            }
        }

        return currencies;
    }


    public boolean hasCurrencies() {
        return preferences.contains(CURRENCIES_KEY);
    }

    public boolean hasWorldCurrencies() {
        return preferences.contains(WORLD_CURRENCIES_KEY);
    }

    /**
     * Linear, case-sensitive search on the code, parsing the whole stored set on each call.
     * Returns null when no list is stored or nothing matches.
     */
    public Currency getCurrency(@NonNull String currencyCode) {
        if (hasCurrencies()) {
            List<Currency> currencies = getCurrencies();
            for (Currency currency : currencies) {
                if (currencyCode.equals(currency.getCode())) return currency;
            }
        }

        return null;
    }

    /**
     * Writes KEY_FROM_CURRENCY_CODE, read back by getFromCurrencyCode; the home currency key is
     * separate.
     */
    public void setCurrencyCode(Currency fromCurrency) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_FROM_CURRENCY_CODE, fromCurrency.getCode());
        if (!editor.commit()) Timber.w("Failed to store from currency");
    }

    public String getFromCurrencyCode() {
        return preferences.getString(KEY_FROM_CURRENCY_CODE, null);
    }

    /**
     * Same set-of-JSON storage as the other lists, replacing any previous set.
     */
    public void setRates(@NonNull List<Rate> rates) {
        SharedPreferences.Editor edit = preferences.edit();
        Set<String> ratesDetails = new HashSet<>(rates.size());
        for (Rate rate : rates) {
            ratesDetails.add(gson.toJson(rate));
        }
        edit.putStringSet(RATES_KEY, ratesDetails);

        if (!edit.commit()) Timber.w("Failed to commit preferences update");
    }

    public List<Rate> getRates() {
        if (!hasRates()) return null;

        Set<String> jsons = preferences.getStringSet(RATES_KEY, null);
        List<Rate> ratesDetails = null;

        if (jsons != null) {
            ratesDetails = new ArrayList<>(jsons.size());

            Rate rate = null;
            for (String json : jsons) {
                rate = gson.fromJson(json, Rate.class);
                ratesDetails.add(rate);
            }
        }

        return ratesDetails;
    }

    public boolean hasRates() {
        return preferences.contains(RATES_KEY);
    }

    /**
     * Compares toCurrencyCode with each rate's currency code using case-sensitive equals. Returns
     * the first match, or null.
     */
    public Rate getRate(@NonNull String toCurrencyCode) {
        if (hasRates()) {
            List<Rate> rates = getRates();
            for (Rate rate : rates) {
                if (toCurrencyCode.equals(rate.getCurrencyCode())) return rate;
            }
        }

        return null;
    }

    /**
     * Committed synchronously. resetUserPrefs removes it, so the flag reads false again after
     * sign-out.
     */
    public void setFundingSourceChecked(@NonNull boolean wasFundingSrouceChecked) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(FUNDING_SOURCE_CHECKED, wasFundingSrouceChecked);

        if (!edit.commit()) Timber.w("Failed to store FUNDING_SOURCE_CHECKED in user preferences");
    }

    public boolean isFundingSourceChecked() {
        return preferences.getBoolean(FUNDING_SOURCE_CHECKED, false);
    }

    /**
     * Not removed by resetUserPrefs; only resetAll clears it.
     */
    public void setViewedAppIntro(@NonNull boolean wasViewedAppIntro) {
        SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(USER_VIEWED_APP_INTRO, wasViewedAppIntro);

        if (!edit.commit()) Timber.w("Failed to store USER_VIEWED_APP_INTRO in user preferences");
    }

    public boolean isViewedAppIntro() {
        return preferences.getBoolean(USER_VIEWED_APP_INTRO, false);
    }

    /**
     * A LinkedHashSet keeps list order in the set handed to the editor; items with equal JSON are
     * stored once.
     */
    public void setWalletsMeta(@NonNull List<WalletMeta> walletsMeta) {
        SharedPreferences.Editor edit = preferences.edit();
        LinkedHashSet<String> walletMetaJsons = new LinkedHashSet<>(walletsMeta.size());
        for (WalletMeta wallet : walletsMeta) {
            walletMetaJsons.add(gson.toJson(wallet));
        }
        edit.putStringSet(WALLET_META_KEY, walletMetaJsons);

        if (!edit.commit()) Timber.w("Failed to commit preferences update");
    }

    /**
     * Items are appended in the iteration order of the set getStringSet returns. Null means
     * nothing is stored, which sortAndSaveWalletsFirstTime uses to detect first use.
     */
    public List<WalletMeta> getWalletsMeta() {
        if (!hasWalletsMeta()) return null;

        Set<String> jsons = preferences.getStringSet(WALLET_META_KEY, null);
        List<WalletMeta> walletsMeta = null;

        if (jsons != null) {
            walletsMeta = new LinkedList<>();

            WalletMeta walletMeta = null;
            for (String json : jsons) {
                walletMeta = gson.fromJson(json, WalletMeta.class);
                walletsMeta.add(walletMeta);
            }
        }

        return walletsMeta;
    }

    public boolean hasWalletsMeta() {
        return preferences.contains(WALLET_META_KEY);
    }

    /**
     * Returns commit()'s result, true when the removal was written.
     */
    public boolean clearWalletsMeta() {
        return preferences.edit().remove(WALLET_META_KEY).commit();
    }

    /**
     * Overwrites the whole stored set on each call.
     */
    public void setSwapTypes(@NonNull List<SwapType> swapTypes) {
        SharedPreferences.Editor edit = preferences.edit();
        Set<String> swapTypesSet = new HashSet<>(swapTypes.size());
        for (SwapType swapType : swapTypes) {
            swapTypesSet.add(gson.toJson(swapType));
        }
        edit.putStringSet(SWAP_TYPES_KEY, swapTypesSet);

        if (!edit.commit()) Timber.w("Failed to commit preferences update");
    }

    public boolean hasSwapTypes() {
        return preferences.contains(SWAP_TYPES_KEY);
    }

    public boolean hasSmartSwapTypes() {
        return preferences.contains(SMART_SWAP_TYPES_KEY);
    }

    /**
     * Matches ignoring case, e.g. "swap" finds a stored "SWAP". Null when no list is stored or
     * nothing matches.
     */
    public SwapType findSwapType(@NonNull String type) {
        if (hasSwapTypes()) {
            List<SwapType> swapTypes = getSwapTypes();
            for (SwapType swapType : swapTypes) {
                if (type.equalsIgnoreCase(swapType.getType())) return swapType;
            }
        }

        return null;
    }

    /**
     * Stores SmartCurrencyRate items under SMART_SWAP_TYPES_KEY, replacing the previous set.
     */
    public void setSmartswapType(List<SmartCurrencyRate> smartSwapTypes) {
        SharedPreferences.Editor edit = preferences.edit();
        Set<String> swapTypesSet = new HashSet<>(smartSwapTypes.size());
        for (SmartCurrencyRate swapType : smartSwapTypes) {
            swapTypesSet.add(gson.toJson(swapType));
        }
        edit.putStringSet(SMART_SWAP_TYPES_KEY, swapTypesSet);

        if (!edit.commit()) Timber.w("Failed to commit preferences update");
    }

    /**
     * Finds the first rate whose code equals the argument ignoring case, then returns the first
     * entry of its types list, so a matched rate's list must be non-empty. Null when no list is
     * stored or no code matches.
     */
    public SmartSwapType findSmartSwapType(@NonNull String type) {
        if (hasSmartSwapTypes()) {
            List<SmartCurrencyRate> smartSwapTypes = getSmartSwapTypes();
            for (SmartCurrencyRate swapType : smartSwapTypes) {
                if (type.equalsIgnoreCase(swapType.getCode())) return swapType.getTypes().get(0);
            }
        }

        return null;
    }

    public List<SmartCurrencyRate> getSmartSwapTypes() {
        if (!hasSmartSwapTypes()) return null;

        Set<String> jsons = preferences.getStringSet(SMART_SWAP_TYPES_KEY, null);
        List<SmartCurrencyRate> currencyRates = null;

        if (jsons != null) {
            currencyRates = new LinkedList<>();
            SmartCurrencyRate swapType = null;
            for (String json : jsons) {
                swapType = gson.fromJson(json, SmartCurrencyRate.class);
                currencyRates.add(swapType);
            }
        }

        return currencyRates;
    }

    public List<SwapType> getSwapTypes() {
        if (!hasSwapTypes()) return null;

        Set<String> jsons = preferences.getStringSet(SWAP_TYPES_KEY, null);
        List<SwapType> swapTypesDetails = null;

        if (jsons != null) {
            swapTypesDetails = new LinkedList<SwapType>();
            SwapType swapType = null;
            for (String json : jsons) {
                swapType = gson.fromJson(json, SwapType.class);
                swapTypesDetails.add(swapType);
            }
        }

        return swapTypesDetails;
    }

    /**
     * False until hideAppRatingPromptForever runs; only resetAll clears it.
     */
    public boolean isAppRatingPromptHiddenForever() {
        return preferences.getBoolean(HIDE_RATING_PROMPT_FOREVER, false);
    }

    public void hideAppRatingPromptForever(){
        preferences.edit().putBoolean(HIDE_RATING_PROMPT_FOREVER,true).apply();
    }

    private static final String RATING_PROMPT_HIDING_DATE_IN_MILLIS = "HIDE_FOR_7_DAYS";

    /**
     * Returns the epoch, Date(0), when no hide date has been stored, so an unset value compares as
     * long past.
     */
    public Date getAppRatingPromptHiddenDate() {
        return new Date(preferences.getLong(RATING_PROMPT_HIDING_DATE_IN_MILLIS, 0));
    }

    /**
     * Stores the Calendar's instant in milliseconds. The caller chooses the time, and
     * getAppRatingPromptHiddenDate returns it unchanged.
     */
    public void hideAppRatingPromptTemporarily(Calendar date) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(RATING_PROMPT_HIDING_DATE_IN_MILLIS, date.getTimeInMillis());
        editor.apply();
    }

    /**
     * A stored user's load reference takes precedence; the in-memory field is used only when no
     * user is stored. The stored user is parsed twice on the first path.
     */
    public String getUserLoadRef() {
        if(getUser()!=null){
            return getUser().getLoadReference();
        }
        return userLoadRef;
    }

    public void setUserLoadRef(String userLoadRef) {
        this.userLoadRef = userLoadRef;
    }

    /**
     * First and last name joined by one space. Returns "" when no user is stored or the first name
     * is empty.
     */
    public String getUserName() {
        User u = getUser();
        if (u != null && !TextUtils.isEmpty(u.getFirstName())) {
            return u.getFirstName() + " " + u.getLastName();
        }
        return "";
    }
    /**
     * Keeps the full name when it is at most 22 characters. A 10-letter first name and 15-letter
     * last name make 26, so the result is the initial, a space and all 15 letters, 17 characters
     * in all. A 25-letter last name would be cut to 19 letters, giving 21.
     */
    public String getUserNameOnCard() {
        User u = getUser();
        if(getUserName().length()<= 22){
            return getUserName();
        }
        // Too long for the card: first initial plus at most 19 characters of the last name
        String oneLetterName = u.getFirstName().substring(0,1)+" ";
        String lastName = u.getLastName();
        String userName = oneLetterName + lastName.substring(0, Math.min(19, lastName.length()));
        return userName;
    }

    /**
     * Returns "" when no user is stored or the first name is empty, matching getUserName's
     * fallback.
     */
    public String getUserFirstName() {
        User u = getUser();
        if (u != null && !TextUtils.isEmpty(u.getFirstName())) {
            return u.getFirstName();
        }
        return "";
    }

    /**
     * Creates the value lazily. When empty it stores the current time in milliseconds as a decimal
     * string and returns it, so a first read also writes. Later reads return the same value until
     * it is reset.
     */
    public String getUniqueKycSession() {
        String uniqueVal = preferences.getString(UNIQUE_KYC_SESSION, "");
        if(TextUtils.isEmpty(uniqueVal)){
            uniqueVal= "" + System.currentTimeMillis();
            setUniqueKycSession(uniqueVal);
        }

        return uniqueVal;
    }

    /**
     * Stores "" instead of removing the key. The next getUniqueKycSession call therefore generates
     * a new value, and flags keyed to the old one are no longer found.
     */
    public void resetUniqueKycSession() {
        setUniqueKycSession("");
    }

    /**
     * Checks for a value without creating one, unlike getUniqueKycSession.
     */
    public boolean hasKycUniqueKey(){
       return !TextUtils.isEmpty(preferences.getString(UNIQUE_KYC_SESSION, ""));
    }

    private void setUniqueKycSession(String timeStamp) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UNIQUE_KYC_SESSION,timeStamp);
        editor.commit();
    }

    /**
     * The key is s followed by the current KYC session value, and reading may itself create that
     * value. After resetUniqueKycSession, previously marked names read false again.
     */
    public boolean isAlreadySent(String s) {
        return preferences.getBoolean(s+getUniqueKycSession(),false);
    }
    /**
     * Marks s as sent for the current KYC session only; commit's result is not checked.
     */
    public void markAlreadySent(String s) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(s+getUniqueKycSession(),true);
        editor.commit();
    }

    public boolean isTransferToggleEnabled() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isTransfer();
    }

    /**
     * Each getUser call parses the stored JSON again, so this may parse it three times. Returns
     * false when there is no user or no card.
     */
    public boolean canDoSwap() {
     return (getUser() != null && getUser().getCard() != null && getUser().getCard().canDoSwap() );
    }
    public boolean canDoLoad() {
     return (getUser() != null && getUser().getCard() != null && getUser().getCard().canDoLoad() );
    }
    /**
     * Needs the card's load permission and the user's hasLoaded flag together; false when there is
     * no user or card.
     */
    public boolean canAccessTransfers() {
     return (getUser() != null && getUser().getCard() != null && getUser().getCard().canDoLoad() && getUser().isHasLoaded());
    }
    /**
     * True only for a stored user without a password; false when signed out.
     */
    public boolean hasNoPasswordUser() {
        return (getUser() != null && !getUser().isHasPassword() );
    }

    /**
     * Reads KEY_RATING_PROMPT with a false default.
     */
    public boolean isAlreadyPromoted() {
        return preferences.getBoolean(KEY_RATING_PROMPT,false);
    }

    /**
     * Runs only when no wallet ordering is stored and the app already holds active wallets. Once
     * an ordering is saved, later calls leave it untouched.
     */
    public void sortAndSaveWalletsFirstTime(Wallet activeWallet) {
        List<Wallet> activeWallets = CalmeRioApp.getInstance().getActiveWallets();
        if (getWalletsMeta() == null && activeWallets != null) {

            List<WalletMeta> walletMetas = initialiseWalletListFirstTime(activeWallet);
            // order all wallets now
            Collections.sort(walletMetas);
            setWalletsMeta(walletMetas);
        }
    }

    /**
     * Static, reaching the preferences through the application singleton, and expects a stored
     * currency list. Currencies are sorted by their natural order; the home one gets position 0
     * and the rest get 1, 2, 3 in turn. E.g. sorted [EUR, GBP, USD] with active GBP gives EUR 1,
     * GBP 0, USD 2. With a null active wallet nothing is added and the list is empty.
     */
    @NonNull
    public static List<WalletMeta> initialiseWalletListFirstTime(Wallet activeWallet) {
        Timber.d("meta wallet data is null, so building from currencies");
        // home currency wallet goes first, the rest follow in currency order
        List<WalletMeta> walletMetas = new LinkedList<>();
        List<Currency> allCurrency = CalmeRioApp.getInstance().getAppPreferences().getCurrencies();
        Collections.sort(allCurrency);
        int compared = 1;
        for (Currency currency : allCurrency) {
            if (activeWallet != null) {

                boolean isHomeCurrency = currency.getCode().equalsIgnoreCase(activeWallet.getCurrencyCode());
                walletMetas.add(new WalletMeta(currency.getCode(), isHomeCurrency, isHomeCurrency?0:compared));
                if (!isHomeCurrency) {
                    compared++;
                }
            }
        }
        return walletMetas;
    }

    /**
     * Stores the instant in milliseconds with apply(); getTravelCashPageHiddenDate returns the
     * epoch when unset.
     */
    public void setTravelCashPageHiddenDate(Calendar date) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PAGE_HIDE_DATE_IN_MILLIS, date.getTimeInMillis());
        editor.apply();
    }

    public Date getTravelCashPageHiddenDate() {
        return new Date(preferences.getLong(PAGE_HIDE_DATE_IN_MILLIS, 0));
    }

    /**
     * Stored with apply(); read back with a false default.
     */
    public void setInviteFriendsPageWasVisited(boolean b) {
        preferences.edit().putBoolean(INVITE_FRIENDS_PAGE_VISITED, b).apply();
    }
    public boolean getWasInviteFriendsPageVisited() {
        return preferences.getBoolean(INVITE_FRIENDS_PAGE_VISITED,false);
    }

    /**
     * Reads, adds one and writes back with apply(). The count starts from 0, so the first call
     * stores 1.
     */
    public void incrementNumberOfSwapEvents() {
        int current = preferences.getInt(NO_OF_SWAPS, 0);
        current++;
        preferences.edit().putInt(NO_OF_SWAPS, current).apply();
    }
    public int getNumberOfSwapEvents() {
        return preferences.getInt(NO_OF_SWAPS,0);
    }

    /**
     * Same toggle pattern as the other checks: false when no SettingsFeature is stored.
     */
    public boolean isNewMoreTabEnabled() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isNewMoreTab();
    }

    public boolean isNewShareTheLoveEnabled() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isNewShareTheLove();
    }

    public boolean isNewLoadFlowEnabled() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isNewLoadFlow();
    }

    /**
     * Same counter pattern as the swap count, under SMART_SWAP_TIMES_SHOWN.
     */
    public void incrementSmartSwapTimesShown() {
        int current = preferences.getInt(SMART_SWAP_TIMES_SHOWN, 0);
        current++;
        preferences.edit().putInt(SMART_SWAP_TIMES_SHOWN, current).apply();
    }

    public int getSmartSwapTimesShown() {
        return preferences.getInt(SMART_SWAP_TIMES_SHOWN,0);
    }

    public void setSmartSwapNewLabelDisplayed(boolean shown) {
        preferences.edit().putBoolean(SMART_SWAP_LABEL_SHOWN, shown).apply();
    }
    public boolean wasSmartSwapNewLabelDisplayed() {
        return preferences.getBoolean(SMART_SWAP_LABEL_SHOWN, false);
    }

    public void setHasMadeSmartSwap(boolean b) {
        preferences.edit().putBoolean(HAS_MADE_SMART_SWAP, b).apply();
    }
    public boolean getHasMadeSmartSwap() {
        return preferences.getBoolean(HAS_MADE_SMART_SWAP, false);
    }
    /**
     * The argument is used as the preference key itself, with no prefix. setLastSwapCurrencyCode
     * must be given the same key to pair with it. Returns null when unset.
     */
    public String getLastSwapCurrencyCode(String code) {
        return preferences.getString(code, null);
    }

    public void setLastSwapCurrencyCode(String key, String code) {
        preferences.edit().putString(key, code).apply();

    }

    public boolean isCardExpiryEnabled() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isCardExpiryEnabled();
    }

    /**
     * Expects a stored user with a card; the expiry decision is made by the card object.
     */
    public boolean isCardExpired() {
        User user = getUser();
        return user.getCard().isCardExpired();
    }

    public boolean isCardExpiringSoon() {
        User user = getUser();
        return user.getCard().isCardExpiringSoon();
    }

    public boolean isFoglioEnabled(){
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isFoglioEnabled();
    }

    public boolean isGooglePayEnabled() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isGooglePayEnabled();
    }
    public boolean isCreditCardAllowed() {
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isCreditCardAllowed();
    }

    /**
     * Returns true regardless of the stored toggles.
     */
    public boolean isStripeON() {
        return true;
    }

    public boolean isOnBoardingEnabled(){
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isOnBoardingEnabled();
    }
    public boolean isFeesAndLimitsEnabled(){
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isFeesAndLimitsEnabled();
    }
    public boolean isLimitsDynamicEnabled(){
        SettingsFeature featuresToggle = getFeaturesToggle();
        if (featuresToggle == null) return false;
        return featuresToggle.isLimitsDynamicEnabled();
    }
}

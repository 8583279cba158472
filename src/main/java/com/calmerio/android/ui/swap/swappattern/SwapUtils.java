/*
 * Static lookups that link swap data to the currency list cached in app preferences: they match
 * rates to Currency objects by code, find the user's home wallet and home currency, and mark the
 * selected swap type. Most helpers rebuild a code-to-currency map from preferences on each call,
 * so they see the cache as it is at that moment.
 */
package com.calmerio.android.ui.swap.swappattern;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.domain.SmartSwapType;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.Wallet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class SwapUtils {
    /**
     * Returns one Currency per rate, in the rates' order, each tagged with its rate; every rate
     * code is expected among the cached currencies, since a missing code yields a null that setTag
     * is then called on.
     */
    public static List<Currency> getCurrencies(List<SmartCurrencyRate> data) {
        final HashMap<String, Currency> hashMap = getCurrenciesHash();
        final List<Currency> currencies = new ArrayList<>();
        for (SmartCurrencyRate scr : data) {
            final Currency c = hashMap.get(scr.getCode());
            c.setTag(scr);
            currencies.add(c);
        }

        return currencies;
    }

    @NonNull
    private static HashMap<String, Currency> getCurrenciesHash() {
        final List<Currency> list = CalmeRioApp.getInstance().getAppPreferences().getCurrencies();
        final HashMap<String, Currency> hashMap = new HashMap<>();
        for (Currency currency : list) {
            hashMap.put(currency.getCode(), currency);
        }
        return hashMap;
    }

    /**
     * Compares codes only, and only for rates whose code is in the cache; returns the first match,
     * or null.
     */
    public static SmartCurrencyRate findSelectedSmartCurrencyRate(Currency toCurrency, List<SmartCurrencyRate> rates) {
        final HashMap<String, Currency> hashMap = getCurrenciesHash();
        for (SmartCurrencyRate scr : rates) {
            final Currency c = hashMap.get(scr.getCode());
            if (c != null && toCurrency.getCode().equals(c.getCode())) {
                return scr;
            }
        }
        return null;
    }

    public static Currency getCurrencyFromSmartCurrencyRate(SmartCurrencyRate rate) {
        HashMap<String, Currency> hashMap = getCurrenciesHash();
        if(hashMap.containsKey(rate.getCode())){
            return hashMap.get(rate.getCode());
        }
        return null;
    }

    /**
     * Returns the first active wallet whose flag Wallet.isHomeWallet accepts; null when there are
     * no active wallets or none match.
     */
    public static Wallet findHomeWallet() {
        final List<Wallet> activeWallets = CalmeRioApp.getInstance().getActiveWallets();
        if (activeWallets != null) {
            for (Wallet w : activeWallets) {
                if (Wallet.isHomeWallet(w.getHomeWallet())) {
                    return w;
                }
            }
        }
        return null;
    }

    public static Currency findHomeCurrencyFromWallet() {
        final Wallet homeWallet = findHomeWallet();
        if (homeWallet != null) {
            final HashMap<String, Currency> hashMap = SwapUtils.getCurrenciesHash();
            if (hashMap.containsKey(homeWallet.getCurrencyCode())) {
                return hashMap.get(homeWallet.getCurrencyCode());
            }
        }
        return null;
    }

    public static Currency findCurrencyByCode(String code) {
        // A null or empty code returns null before the cache is read.
        if (TextUtils.isEmpty(code)) return null;
        final List<Currency> currencies = CalmeRioApp.getInstance().getAppPreferences().getCurrencies();
        for (Currency currency : currencies) {
            if (code.equals(currency.getCode())) {
                return currency;
            }
        }
        return null;

    }

    /**
     * Clears every type's selection, then selects selIndex, which must fall within the type list
     * when that list is non-empty.
     */
    public static void setSmartCurrencyRate(SmartCurrencyRate smartCurrencyRate, int selIndex) {
        if (smartCurrencyRate != null && smartCurrencyRate.getTypes() != null) {

            for (SmartSwapType type : smartCurrencyRate.getTypes()) {
                type.setSelected(false);
            }

            if (smartCurrencyRate.getTypes().size() > 0) {
                smartCurrencyRate.getTypes().get(selIndex).setSelected(true);
            }
        }
    }

    /**
     * Two lookups by id: first the country whose id equals the stored user's country id, then the
     * currency whose id equals that country's currency id. Any miss, including null lists or no
     * stored user, logs and returns null.
     */
    public static Currency findHomeCurrency(List<Country> mCountryList, List<Currency> mCurrencyList) {
        if (mCountryList != null) {

            final User user = CalmeRioApp.getInstance().getAppPreferences().getUser();
            if (user != null) {
                Country country = null;
                for (int i = 0; i < mCountryList.size() && country == null; i++) {
                    if (mCountryList.get(i).getId().equals(user.getCountryId())) {
                        country = mCountryList.get(i);
                    }
                }

                if (country != null && mCurrencyList != null) {
                    for (int i = 0; i < mCurrencyList.size(); i++) {
                        if (mCurrencyList.get(i).getId().equals(country.getCurrencyId())) {
                            return mCurrencyList.get(i);
                        }
                    }
                }
            }
        }
        Timber.d("Could not find home currency");
        if (isEmptyList(mCountryList)) {
            Timber.d("error empty country list");
        }

        if (isEmptyList(mCurrencyList)) {
            Timber.d("error empty currency list");
        }
        return null;
    }

    /**
     * Treats null the same as a list with no elements.
     */
    static boolean isEmptyList(List list) {
        return list == null || list.size() == 0;
    }
}

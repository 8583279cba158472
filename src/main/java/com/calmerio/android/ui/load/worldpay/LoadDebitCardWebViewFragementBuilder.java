/*
 * Collects the fragment's arguments in a Bundle and attaches it to a fragment, and injectArguments
 * later copies them back into the fragment's fields. The constructor stores the four required
 * values, and the chained setters add optional card values. build then attaches the Bundle to a
 * new or given fragment, so setters should be called before build.
 */
package com.calmerio.android.ui.load.worldpay;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class LoadDebitCardWebViewFragementBuilder {
    private final Bundle mArguments = new Bundle();

    public LoadDebitCardWebViewFragementBuilder(@NonNull Boolean addNew, @NonNull Float amount, @NonNull String currencyCode, @NonNull Boolean showNoToolbar) {
        mArguments.putBoolean("addNew", addNew);
        mArguments.putFloat("amount", amount);
        mArguments.putString("currencyCode", currencyCode);
        mArguments.putBoolean("showNoToolbar", showNoToolbar);
    }

    @NonNull
    public static LoadDebitCardWebViewFragement newLoadDebitCardWebViewFragement(@NonNull Boolean addNew, @NonNull Float amount, @NonNull String currencyCode, @NonNull Boolean showNoToolbar) {
        return new LoadDebitCardWebViewFragementBuilder( addNew,  amount,  currencyCode,  showNoToolbar)
        .build();
    }

    public LoadDebitCardWebViewFragementBuilder cardId(@NonNull String cardId) {
        mArguments.putString("cardId", cardId);
        return this;
    }

    public LoadDebitCardWebViewFragementBuilder cardType(@NonNull String cardType) {
        mArguments.putString("cardType", cardType);
        return this;
    }

    public LoadDebitCardWebViewFragementBuilder secCode(@NonNull String secCode) {
        mArguments.putString("secCode", secCode);
        return this;
    }

    /**
     * Throws IllegalStateException when there is no Bundle or it lacks amount, showNoToolbar,
     * addNew or currencyCode. cardId, secCode and cardType are copied only when present, and
     * otherwise keep their current values.
     */
    public static final void injectArguments(@NonNull LoadDebitCardWebViewFragement fragment) {
        Bundle args = fragment.getArguments();
        if(args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }

        if(!args.containsKey("amount")) {
            throw new IllegalStateException("required argument amount is not set");
          }
        // The key check before each primitive read matters because getFloat and getBoolean return
        // 0 or false for a missing key instead of failing.
        fragment.amount = (Float) args.getFloat("amount");
        if ( args != null && args.containsKey("cardId")) {
          fragment.cardId = (String) args.getString("cardId");
        }
        if ( args != null && args.containsKey("secCode")) {
          fragment.secCode = (String) args.getString("secCode");
        }
        if ( args != null && args.containsKey("cardType")) {
          fragment.cardType = (String) args.getString("cardType");
        }
        if(!args.containsKey("showNoToolbar")) {
            throw new IllegalStateException("required argument showNoToolbar is not set");
          }
        fragment.showNoToolbar = (Boolean) args.getBoolean("showNoToolbar");
        if(!args.containsKey("addNew")) {
            throw new IllegalStateException("required argument addNew is not set");
          }
        fragment.addNew = (Boolean) args.getBoolean("addNew");
        if(!args.containsKey("currencyCode")) {
            throw new IllegalStateException("required argument currencyCode is not set");
          }
        fragment.currencyCode = (String) args.getString("currencyCode");
    }

    @NonNull
    public LoadDebitCardWebViewFragement build(){
        LoadDebitCardWebViewFragement fragment = new LoadDebitCardWebViewFragement();
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * Gives the same arguments to a fragment the caller already created, such as a subclass, and
     * returns it typed as passed.
     */
    @NonNull
    public <F extends LoadDebitCardWebViewFragement> F build(@NonNull F fragment) {
        fragment.setArguments(mArguments);
        return fragment;
    }

}

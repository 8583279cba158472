/*
 * Holds the choices for one load as a single shared instance: home currency, amount, load method,
 * saved cards and whether app pay is ready. LoadCardActivity calls reset at the start of a fresh
 * flow, and other code reads and writes the fields through get(). The fields are plain and
 * unsynchronised, so every caller sees the same values.
 */
package com.calmerio.android.ui.load.stripe;

import com.google.android.gms.common.api.BooleanResult;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.LoadMethod;
import com.calmerio.android.domain.StripeCard;

import java.util.ArrayList;
import java.util.List;

public class LoadSelector {

    Currency mHomeCurrency;
    float mAmount;

    public Currency getHomeCurrency() {
        return mHomeCurrency;
    }

    public void setHomeCurrency(Currency mHomeCurrency) {
        this.mHomeCurrency = mHomeCurrency;
    }

    public float getAmount() {
        return mAmount;
    }

    public void setAmount(float mAmount) {
        this.mAmount = mAmount;
    }

    /**
     * Created eagerly, so get() never returns null.
     */
    private static LoadSelector ourInstance = new LoadSelector();

    public static LoadSelector get() {
        return ourInstance;
    }

    private LoadSelector() {
    }

    public List<StripeCard> getmCards() {
        return mCards;
    }

    /**
     * The list stays null until reset or setCards runs. getmCards returns this same list rather
     * than a copy.
     */
    List<StripeCard> mCards;

    LoadMethod mLoadMethod;

    /**
     * Restores the defaults: no currency or method, zero amount, an empty card list and app pay
     * not ready.
     */
    public void reset(){
        this.mAppPayReady = false;
        this.mAmount = 0.0f;
        this.mHomeCurrency = null;
        this.mLoadMethod = null;
        this.mCards = new ArrayList<>();
    }

    public LoadMethod getLoadMethod() {
        return mLoadMethod;
    }

    public void setLoadMethod(LoadMethod mLoadMethod) {
        this.mLoadMethod = mLoadMethod;
    }

    public void setCards(List<StripeCard> mCards) {
        this.mCards = mCards;
    }

    private boolean mAppPayReady;

    public void setAppPayReady(boolean mAppPayReady) {
        this.mAppPayReady = mAppPayReady;
    }

    /**
     * The flag starts false and only becomes true when the result is non-null, its status
     * succeeded and its value is true. For example, a successful status with the value false
     * leaves it false.
     */
    public void setAppPayReady(BooleanResult booleanResult){

        mAppPayReady = false;

        if(booleanResult == null){
            return;
        }

        if (booleanResult.getStatus().isSuccess()) {
            if (booleanResult.getValue()) {
                mAppPayReady = true;
            }
        }
    }

    public boolean isAppPayReady() {
        return mAppPayReady;
    }

}

/*
 * Keeps the in-progress swap in one process-wide object: chosen source and target currencies,
 * selected rate and swap type, amounts, references, location and status. Screens write to it and
 * read it back rather than passing data in intents, and SelectCurrencyActivity is one writer.
 * reset clears the swap but leaves currency-to mode, the cached rate list and the last queried
 * code in place, so callers must set the mode themselves. getAvailableCurrencies fetches rates
 * through the API manager and caches them under the source code, which getSmartCurrencyRates then
 * serves, and resetTimeout starts a clock that checkTimeout compares with one minute.
 */
package com.calmerio.android.ui.swap;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.Location;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.domain.SmartSwapType;
import com.calmerio.android.domain.Swap;
import com.calmerio.android.domain.SwapType;
import com.calmerio.android.domain.TripLocation;

import java.util.List;

/**
 * Holds the state of a particular currency selection
 */
public class SwapSelector {
    /**
     * 1000 ms × 60 = 60,000 ms, so checkTimeout reports a timeout once more than one minute has
     * passed.
     */
    private static long TIMEOUT_PERIOD = 1000 * 60;

    private Currency mSelectedCurrencyFrom;
    private Currency mSelectedCurrencyTo;
    private SmartCurrencyRate mSmartCurrencyRate;
    private Swap mSwap;
    private Location mLocation;
    private boolean mFromChanged;
    private boolean mCurrencyToMode;
    private String mReference;
    private SwapType mSwapType;
    private List<Currency> mActiveFromCurrencies;
    private List<SmartCurrencyRate> mSmartCurrencyRates;
    private SmartSwapType mSelectedSwapType;
    private float mAmount;
    private String mToCurrencyAsString;
    private String mSwapRefrence;
    private long mStartTime;
    /**
     * Package-visible, unlike the other fields; reached through setTripDetails and getTripDetails.
     */
    TripLocation mTripLocation;
    private double mCommissionCharges;
    private String mRateAfterFees;
    private float mToAmount;

    public String getFromBalanceText() {
        return mFromBalanceText;
    }

    public void setFromBalanceText(String fromBalanceText) {
        mFromBalanceText = fromBalanceText;
    }

    private String mFromBalanceText;

    private String mStatus;

    public String getLastQueriedCurrencyCode() {
        return mLastQueriedCurrencyCode;
    }

    /**
     * Set only by a successful fetch in getAvailableCurrencies and not cleared by reset, so the
     * cache key outlives a reset.
     */
    private String mLastQueriedCurrencyCode;

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    private String mType;

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * The instance is created eagerly in a static field, so every caller shares the same object
     * and it is never null.
     */
    public static SwapSelector get() {
        return ourInstance;
    }

    private static SwapSelector ourInstance = new SwapSelector();

    private SwapSelector() {
    }

    /**
     * mCurrencyToMode, mSmartCurrencyRates and mLastQueriedCurrencyCode are not cleared here, and
     * mToCurrencyAsString becomes an empty string instead of null.
     */
    public void reset() {
        mSwap = null;
        mSwapType = null;
        mReference = null;
        mSelectedCurrencyFrom = null;
        mSelectedCurrencyTo = null;
        mActiveFromCurrencies = null;
        mSmartCurrencyRate = null;
        mFromChanged = false;
        mSelectedSwapType = null;
        mAmount = 0;
        mToCurrencyAsString = "";
        mSwapRefrence = null;
        mLocation = null;
        mTripLocation = null;
        mStartTime = 0;
        mCommissionCharges = 0;
        mRateAfterFees = null;
        mToAmount = 0;
        mFromBalanceText = null;
        mStatus = null;
        mType = null;
    }

    /**
     * Serves the cached list only when the code matches the last successful query; after fetching
     * for "EUR", asking for "EUR" returns it and "USD" returns null. currencyCode must be
     * non-null, because equals is called on it.
     */
    public List<SmartCurrencyRate> getSmartCurrencyRates(String currencyCode) {
        if (currencyCode.equals(mLastQueriedCurrencyCode))
            return mSmartCurrencyRates;
        return null;
    }

    public boolean isFromChanged() {
        return mFromChanged;
    }

    public void setFromChanged(boolean fromChanged) {
        mFromChanged = fromChanged;
    }

    public Currency getSelectedCurrencyFrom() {
        return mSelectedCurrencyFrom;
    }

    public void setSelectedCurrencyFrom(Currency selectedCurrencyFrom) {
        mSelectedCurrencyFrom = selectedCurrencyFrom;
    }

    public Currency getSelectedCurrencyTo() {
        return mSelectedCurrencyTo;
    }

    public void setSelectedCurrencyTo(Currency selectedCurrencyTo) {
        mSelectedCurrencyTo = selectedCurrencyTo;
    }

    public Swap getSwap() {
        return mSwap;
    }

    public void setSwap(Swap swap) {
        mSwap = swap;
    }

    public String getReference() {
        return mReference;
    }

    public void setReference(String reference) {
        mReference = reference;
    }

    /**
     * Decides whether the picker sets the target (true) or the source (false); reset leaves it
     * unchanged.
     */
    public boolean isCurrencyToMode() {
        return mCurrencyToMode;
    }

    public void setCurrencyToMode(boolean currencyToMode) {
        mCurrencyToMode = currencyToMode;
    }

    public void setActiveFromCurrencies(List<Currency> activeFromCurrencies) {
        mActiveFromCurrencies = activeFromCurrencies;
    }

    public List<Currency> getActiveFromCurrencies() {
        return mActiveFromCurrencies;
    }

    /**
     * Besides storing the rate, it marks that rate's first swap type as selected and unselects the
     * rest, changing the rate's own objects; for example types A, B, C with B selected end with
     * only A selected. A null rate or null type list is just stored.
     */
    public void setCurrentSmartCurrencyRate(SmartCurrencyRate smartCurrencyRate) {
        mSmartCurrencyRate = smartCurrencyRate;
        if (smartCurrencyRate != null && smartCurrencyRate.getTypes() != null){

            for (SmartSwapType ss : smartCurrencyRate.getTypes()) {
                ss.setSelected(false);
            }

            if (smartCurrencyRate.getTypes().size() > 0) {
                smartCurrencyRate.getTypes().get(0).setSelected(true);
            }
        }
    }

    public SmartCurrencyRate getCurrentSmartCurrencyRate() {
        return mSmartCurrencyRate;
    }

    /**
     * The to code is sent to the API but is not part of the cache key; errors leave the cache
     * unchanged, and the callback may be null.
     */
    public void getAvailableCurrencies(final String from, String to, final CalmeRioCallback<List<SmartCurrencyRate>> callback) {
        CalmeRioApp.getInstance().getApiManager().getSwapAvailable(from, to, new CalmeRioCallback<List<SmartCurrencyRate>>() {
            @Override
            public void onSuccess(List<SmartCurrencyRate> smartCurrencyRates) {
                // The cache is updated before the callback runs, so the callback can already read
                // it through getSmartCurrencyRates.
                mLastQueriedCurrencyCode = from;
                mSmartCurrencyRates = smartCurrencyRates;
                if (callback != null) {
                    callback.onSuccess(smartCurrencyRates);
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(statusCode, errorMessage);
                }
            }
        });
    }

    public void setSelectedSwapType(SmartSwapType selectedSwapType) {
        mSelectedSwapType = selectedSwapType;
    }

    public SmartSwapType getSelectedSwapType() {
        return mSelectedSwapType;
    }

    public void setAmount(float amount) {
        mAmount = amount;
    }

    public float getAmount() {
        return mAmount;
    }

    public void setToCurrencyAsString(String toCurrencyAsString) {
        mToCurrencyAsString = toCurrencyAsString;
    }

    public String getToCurrencyAsString() {
        return mToCurrencyAsString;
    }

    public void setSwapRefrence(String swapRefrence) {
        mSwapRefrence = swapRefrence;
    }

    public String getSwapRefrence() {
        return mSwapRefrence;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setTripDetails(TripLocation tripLocation) {
        mTripLocation = tripLocation;
    }

    public TripLocation getTripDetails() {
        return mTripLocation;
    }

    /**
     * Starts or restarts the clock that checkTimeout measures from.
     */
    public void resetTimeout() {
        mStartTime = System.currentTimeMillis();
    }

    public boolean checkTimeout() {
        // A start time of 0 means no clock is running, so this is false before resetTimeout and
        // after reset; started at t, it is false at t + 60,000 ms and true at t + 60,001 ms.
        return mStartTime != 0 && (System.currentTimeMillis() - mStartTime) > TIMEOUT_PERIOD;
    }

    public void setToAmount(float toAmount) {
        mToAmount = toAmount;
    }

    public float getToAmount() {
        return mToAmount;
    }

    public void setRateAfterFees(String rateAfterFees) {
        mRateAfterFees = rateAfterFees;
    }

    public String getRateAfterFees() {
        return mRateAfterFees;
    }

    public void setCommissionCharges(double commissionCharges) {
        mCommissionCharges = commissionCharges;
    }

    public double getCommissionCharges() {
        return mCommissionCharges;
    }
}

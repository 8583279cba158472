/*
 * Static currency-conversion arithmetic for swaps. Rates come from a list of Rate objects, each
 * keyed by a source currency code and holding a map of target code to rate. The String overloads
 * parse and validate their input and return 0.0 when it is invalid; otherwise they delegate to the
 * typed overloads. The "to" direction multiplies by the rate and then subtracts the fee fraction.
 * The "from" direction undoes the fee first and then divides by the rate, so the two paths invert
 * each other. Direct swaps skip the rate list and use a caller-supplied rate together with a fixed
 * fee from calcSwapFee.
 */
package com.calmerio.android.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.Rate;
import com.calmerio.android.domain.SmartSwapType;
import com.calmerio.android.domain.Swap;

import java.util.List;

import timber.log.Timber;

public class Calculator {

    /**
     * Returns the first entry for toCurrency found in a Rate whose code matches fromCurrency. A
     * matching Rate without that target does not stop the search. Returns null when no match
     * exists.
     */
    public static Float getExchangeRate(@NonNull Currency fromCurrency, @NonNull Currency toCurrency, @NonNull List<Rate> rates) {
        for(Rate rate : rates){
            if(fromCurrency.getCode().equals(rate.getCurrencyCode())) {
                Float exchangeRate = rate.getRates().get(toCurrency.getCode());
                if (exchangeRate != null) {
                    return exchangeRate;
                }
            }
        }
        return null;
    }

    /**
     * Both amount and fee must parse, and the amount must be positive. For example, "abc" or "0"
     * yields 0.0 without touching the rates.
     */
    public static double calculateToAmount(String fromAmount, String swapTypeFee, Currency fromCurrency, Currency toCurrency, List<Rate> rates) {
        Float amount  = Utils.getAsFloat(fromAmount);
        Float fee     = Utils.getAsFloat(swapTypeFee);
        if (amount != null && amount > 0 && fee != null && fromCurrency != null && toCurrency != null && rates != null) {
            return calculateToAmount(amount,fee,fromCurrency,toCurrency,rates);
        } else {
            return 0.0;
        }
    }

    /**
     * Accepted balance minus total fee, both parsed from the swap's strings. For example, 250
     * completed with 2.5 in fees gives 247.5.
     */
    public static double calculateToFinalAmount(Swap swap) {
        Float balanceAccept  = Utils.getAsFloat(swap.getToCompleted());
        Float totalFee     = Utils.getAsFloat(swap.getFeeTotal());
         return balanceAccept - totalFee;
    }

    public static double calculateToAmount(String fromAmount, Float swapTypeFee, Currency fromCurrency, Currency toCurrency, List<Rate> rates) {
        Float amount  = Utils.getAsFloat(fromAmount);
        if (amount != null && amount > 0 && swapTypeFee != null && fromCurrency != null && toCurrency != null && rates != null) {
            return calculateToAmount(amount,swapTypeFee,fromCurrency,toCurrency,rates);
        } else {
            return 0.0;
        }
    }


    /**
     * Reverse calculation: the desired received amount, given as text, produces the amount to
     * send. Invalid or non-positive input gives 0.0.
     */
    public static double calculateFromAmount(String amount, Float swapTypeFee, Currency fromCurrency, Currency toCurrency, List<Rate> rates) {
        Float toAmount  = Utils.getAsFloat(amount);

        if (toAmount != null && toAmount > 0 && swapTypeFee != null && fromCurrency != null && toCurrency != null && rates != null) {
            return calculateFromAmount(toAmount,swapTypeFee,fromCurrency,toCurrency,rates);
        } else {
            return 0.0;
        }
    }

    /**
     * Divides by (1 - fee) to gross up the target amount. For example, 99 with fee 0.01 becomes
     * 100, which at rate 2 means sending 50; calculateToAmount(50, 0.01, ...) then returns 99
     * again.
     */
    public static double calculateFromAmount(@NonNull Float toAmount, @NonNull Float swapTypeFee, @NonNull Currency fromCurrency, @NonNull Currency toCurrency, @NonNull List<Rate> rates){
        double commission  = (1-swapTypeFee.doubleValue());
        double gapsAmount = 1.0/commission;
        double setToAmount =   toAmount.floatValue();
        double toAmountAfterCommission = setToAmount * gapsAmount;
        double currentTotal = recieveAmountFromBeforeCommision(new Float(toAmountAfterCommission), fromCurrency, toCurrency, rates);
        double inputAmount = currentTotal;
        if (inputAmount > 0) {
            return inputAmount;
        } else {
            return 0.0;
        }
    }

    /**
     * Converts a target amount back to the source currency by dividing by the exchange rate. A
     * missing rate gives 0.0.
     */
    public static double recieveAmountFromBeforeCommision(@NonNull Float toAmount, @NonNull Currency fromCurrency, @NonNull Currency toCurrency, List<Rate> rates){
        Float exchangeRate = getExchangeRate(fromCurrency, toCurrency, rates);
        if (exchangeRate != null) {
            double inputAmountBeforcomm = toAmount/exchangeRate;
            return inputAmountBeforcomm;
        } else {
            return 0.0;
        }
    }

    /**
     * The direct rate replaces the rate-list lookup. For example, 100 at rate 1.5 gives 150; a 1%
     * fee brings it to 148.5, and a free transfer keeps 150. A null or unparsable amount, or a
     * non-positive product, gives 0.0.
     */
    public static double calculateToAmountDirect(String fromAmount,boolean isFreeTransfer,Double directRate) {
        Float amount  = Utils.getAsFloat(fromAmount);

        if ((amount != null && directRate != null)) {
             Float rate = new Float(directRate);
            double recieveAmountBeforeCommision = recieveAmountBeforeCommisionForDirectSwap(amount,rate);
            if (recieveAmountBeforeCommision > 0) {
                // With a null swap type and isDirectSwap true, calcSwapFee always returns 0 or
                // 0.01, so unboxing here does not meet null.
                double commisionRate =   calcSwapFee(null,true, isFreeTransfer).floatValue();
                Timber.d( "commisionRate:" + commisionRate);
                double recieveAmountAfterCommision = recieveAmountBeforeCommision - (recieveAmountBeforeCommision * commisionRate);
                Timber.d("recieveAmountAfterCommision:" + recieveAmountAfterCommision);
                return recieveAmountAfterCommision;
            } else {
                return 0.0;
            }

        } else {
            return 0.0;
        }
    }

    /**
     * Returns only the fee part of a conversion. For example, 100 at rate 2 with fee 0.01 gives 2.
     * An unparsable amount reaches recieveAmountBeforeCommision as null, which returns 0.0, so the
     * result is 0.0.
     */
    public static double calculateCommissionFee(@NonNull String fromAmount,@NonNull  Float swapTypeFee, @NonNull Currency fromCurrency, @NonNull Currency toCurrency, @NonNull List<Rate> rates) {
        Timber.d( "calculateToAmount() called with: fromAmount = [" + fromAmount + "], swapTypeFee = [" + swapTypeFee + "], fromCurrency = [" + fromCurrency + "], toCurrency = [" + toCurrency + "], rates = [" + rates + "]");
        Float amount  = Utils.getAsFloat(fromAmount);
        final double recieveAmountBeforeCommision = recieveAmountBeforeCommision(amount,fromCurrency,toCurrency, rates);
        if (recieveAmountBeforeCommision > 0) {
            double commisionRate =   swapTypeFee;
        double commisionCharge = (recieveAmountBeforeCommision * commisionRate);
        Timber.d( "calc1 recieveAmountBeforeCommision:" + recieveAmountBeforeCommision);
        Timber.d( "calc1 commisionRate:" + commisionRate);
        Timber.d( "calc1 commisionCharge:" + commisionCharge);
        return commisionCharge;
        } else {
            return 0.0;
        }
    }

    /**
     * Converts at the listed rate, then subtracts amount times fee. For example, 50 at rate 2 is
     * 100, and fee 0.01 leaves 99. Any non-positive intermediate result gives 0.0.
     */
    public static double calculateToAmount(@NonNull Float fromAmount, @NonNull Float swapTypeFee, @NonNull Currency fromCurrency, @NonNull Currency toCurrency, @NonNull List<Rate> rates) {
        Timber.d( "calculateToAmount() called with: fromAmount = [" + fromAmount + "], swapTypeFee = [" + swapTypeFee + "], fromCurrency = [" + fromCurrency + "], toCurrency = [" + toCurrency + "], rates = [" + rates + "]");
        final double recieveAmountBeforeCommision = recieveAmountBeforeCommision(fromAmount,fromCurrency,toCurrency, rates);
        if (recieveAmountBeforeCommision > 0) {
            double commisionRate =   swapTypeFee;
            double commisionCharge = (recieveAmountBeforeCommision * commisionRate);
            Timber.d( "calc1 recieveAmountBeforeCommision:" + recieveAmountBeforeCommision);
            Timber.d( "calc1 commisionRate:" + commisionRate);
            Timber.d( "calc1 commisionCharge:" + commisionCharge);
            double recieveAmountAfterCommision = recieveAmountBeforeCommision - commisionCharge;
            Timber.d( "calc1 recieveAmountAfterCommision:" + recieveAmountAfterCommision);
            return recieveAmountAfterCommision;
        } else {
            return 0.0;
        }

    }

    /**
     * Validates the same way as calculateToAmount(String, String, ...) but returns the converted
     * amount before any fee is taken.
     */
    public static double recieveAmountBeforeCommision(String fromAmount, String swapTypeFee, Currency fromCurrency, Currency toCurrency, List<Rate> rates) {
        Float amount  = Utils.getAsFloat(fromAmount);
        Float  feeType  = Utils.getAsFloat(swapTypeFee);
        if (amount != null && amount > 0 && feeType != null && fromCurrency != null && toCurrency != null && rates != null) {
            return recieveAmountBeforeCommision(amount,fromCurrency,toCurrency, rates);
        } else {
            return 0.0;
        }
    }

    /**
     * Plain product with no validation. Callers check that the result is positive.
     */
    public static double recieveAmountBeforeCommisionForDirectSwap(@NonNull Float fromAmount, @NonNull Float directRate){
         return fromAmount * directRate;
    }

    /**
     * Also checks fromAmount for null, so a failed parse in calculateCommissionFee yields 0.0
     * rather than an exception.
     */
    public static double recieveAmountBeforeCommision(@NonNull Float fromAmount, @NonNull Currency fromCurrency, @NonNull Currency toCurrency, List<Rate> rates){
        Float exchangeRate = Calculator.getExchangeRate(fromCurrency, toCurrency, rates);
        Timber.d( "calc1 selected exchangeRate:" + exchangeRate +  " for " +fromCurrency.getCode() +  " to " + toCurrency.getCode());

        if (exchangeRate != null && fromAmount != null) {
            return fromAmount * exchangeRate;
        } else {
            return 0.0;
        }
    }

    /**
     * Ratio of the two amounts. For example, 100 before fees and 99 after gives about 1.0101.
     */
    public static double calculateRateAfterFees(double beforeFees,double afterFees) {
        double calc = beforeFees / afterFees;
        Timber.d( "calc1 RateAfterFees " + calc);
        return calc;
    }

    public static double calculateRateAfterFees(double beforeFees,String afterFeesvalueString) {
        Double afterFeesValue = Utils.getAsDouble(afterFeesvalueString);

        // Guards against a missing, unparsable, zero or negative divisor by returning 0.0 instead
        // of dividing.
        if (afterFeesValue == null || afterFeesValue <= 0.0) {
            return 0.0;
        } else {
            return Calculator.calculateRateAfterFees(beforeFees,afterFeesValue.doubleValue());
        }
    }

    /**
     * For direct swaps the swap type is ignored and the fee is fixed: 0 when commission-free,
     * otherwise 1%. Otherwise the fee comes from the swap type. A null result means the swap is
     * not direct and has no swap type.
     */
    public static Float calcSwapFee(@Nullable SmartSwapType swapType, boolean isDirectSwap, boolean isCommissionFree) {
        Float fee = null;
        if (isDirectSwap) {
            if (isCommissionFree) {
                fee = 0.000f;
            } else {
                fee = 0.010f;
            }
        } else if (swapType != null) {
            fee = swapType.getFees();
        }
        return fee;
    }

    public static double convertToDecimalFormat(String string) {
        // Accepts a decimal comma, so "12,5" parses as 12.5. Text that does not parse makes
        // Double.parseDouble throw NumberFormatException.
        String formatedString = string.replace(',', '.');
        return Double.parseDouble(formatedString);
    }

    public static float convertToFloatFormat(String string) {
        String formatedString = string.replace(',', '.');
        return Float.parseFloat(formatedString);
    }

    /**
     * Initial minus accepted. For example, 100 initial and 80 accepted gives 20.
     */
    public static Float calcTargetAmountDifference(float accepted,float initial){
        return initial - accepted ;
    }

    /**
     * Multiplies the first value by 1 / (1 - second). For example, 1.5 and 0.01 give about
     * 1.51515.
     */
    public static double getRateBeforeFees(@NonNull double commission,@NonNull double commission2){
        return commission * (1.0 / (1.0 - commission2));
    }

}

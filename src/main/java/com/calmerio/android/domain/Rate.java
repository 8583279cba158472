/*
 * Holds one currency code and a map of rates keyed by other currency codes, and looks up single
 * rates from that map.
 */
package com.calmerio.android.domain;

import java.util.Map;

public class Rate {

	private String currencyCode;
	private Map<String, Float> rates;

	public Rate() {
	}

	public Rate(String currencyCode, Map<String, Float> rates) {
		this.currencyCode = currencyCode;
		this.rates = rates;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public Map<String, Float> getRates() {
		return rates;
	}

	/**
	 * Returns null when no map is set or when the code is not a key.
	 */
	public Float exchangeRateFromCurrency(String currencyCode) {
		if (this.rates != null && this.rates.containsKey(currencyCode))
			return this.rates.get(currencyCode);
		return null;
	}

	@Override
	public String toString() {
		return "Rate{" +
				"currencyCode='" + currencyCode + '\'' +
				'}';
	}
}

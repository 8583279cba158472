/*
 * Picks a currency symbol and an invite reward amount from the home currency code, which is read
 * from app preferences when the object is built.
 */
package com.calmerio.android.domain;

import com.calmerio.android.CalmeRioApp;

public class Reward {

	public static String GBP_SYMBOL = "£";
	public static String EURO_SYMBOL = "€";
	public static String KRONE_SYMBOL = "kr";

	private String currencyCode;

	public Reward() {
		currencyCode = CalmeRioApp.getInstance().getAppPreferences().getHomeCurrencyCode();
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * Null and unknown codes both give the pound sign.
	 */
	public String getCurrencySymbol() {
		if (currencyCode != null) {
			switch (currencyCode) {
				case "EUR":
					return EURO_SYMBOL;
				case "DKK":
				case "NOK":
				case "SEK":
					return KRONE_SYMBOL;
				default:
					return GBP_SYMBOL;
			}
		}
		return GBP_SYMBOL;
	}

	/**
	 * The amount depends on the symbol, not the code: "NOK", "DKK" and "SEK" all give "kr", so all
	 * three yield 19.
	 */
	public int getInviteRewardValue() {
		String symbol = getCurrencySymbol();
		if (symbol != null) {
			if (GBP_SYMBOL.equals(symbol)) {
				return 5;
			} else if (EURO_SYMBOL.equals(symbol)) {
				return 7;
			} else if (KRONE_SYMBOL.equals(symbol)) {
				return 19;
			}
		}
		return 0;
	}
}

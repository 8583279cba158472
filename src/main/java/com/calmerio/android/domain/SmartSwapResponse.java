/*
 * Turns a JSON array of currency rates into SmartCurrencyRate entries, leaving out the one that
 * matches a given currency.
 */
package com.calmerio.android.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartSwapResponse {

	private ArrayList<SmartCurrencyRate> data;

	public SmartSwapResponse() {
		this.data = new ArrayList<>();
	}

	public ArrayList<SmartCurrencyRate> getData() {
		return data;
	}

	public void setData(ArrayList<SmartCurrencyRate> data) {
		this.data = data;
	}

	/**
	 * Appends without clearing, so repeated calls pile up entries; text that is not a JSON array
	 * is swallowed and adds nothing.
	 */
	public SmartSwapResponse parse(String code, String responseString) {
		try {
			JSONArray ratesJson = new JSONArray(responseString);
			if (ratesJson != null) {
				for (int i = 0; i < ratesJson.length(); i++) {
					try {
						JSONObject rateJson = ratesJson.getJSONObject(i);
						SmartCurrencyRate smartSwapRate = new SmartCurrencyRate().parse(rateJson);
						// Passing "GBP" drops the GBP entry; a null code drops none.
						if (!smartSwapRate.getCode().equals(code))
							data.add(smartSwapRate);
					} catch (JSONException ignored) {
					}
				}
			}
		} catch (Exception ignored) {
		}
		return this;
	}

}

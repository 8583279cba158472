/*
 * Three public fields that Gson fills from the keys "accounts", "cards" and "limits". Any key
 * missing from the JSON leaves its field null.
 */
package com.calmerio.android.domain.signup;

import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.Account;
import com.calmerio.android.domain.CardDetails;
import com.calmerio.android.domain.LoadLimits;

import java.util.List;

public class LoadStatus {
    @SerializedName("accounts")
    public List<Account> accounts;

    @SerializedName("cards")
    public List<CardDetails> cards;

    @SerializedName("limits")
    public LoadLimits limits;
}

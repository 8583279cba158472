/*
 * Read-only Gson model of a bank account. Each private field is filled from the JSON key named in
 * its SerializedName and is read through a getter, so nothing can change it after parsing. Unlike
 * BankDetails, which parses country into a Country object, this class keeps country as a plain
 * string.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Account {

    @SerializedName("branchName")
    @Expose
    private String branchName;
    @SerializedName("bankName")
    @Expose
    private String bankName;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;
    @SerializedName("sortCode")
    @Expose
    private String sortCode;
    @SerializedName("swift")
    @Expose
    private String swift;
    @SerializedName("iban")
    @Expose
    private String iban;
    @SerializedName("accountType")
    @Expose
    private String accountType;
    /**
     * These two keys are snake_case while the others are camelCase; the annotations, not the field
     * names, decide the names in the JSON.
     */
    @SerializedName("currency_id")
    @Expose
    private String currencyId;
    @SerializedName("country_id")
    @Expose
    private String countryId;

    /**
     * A missing key leaves its field null, so any getter here can return null.
     */
    @SerializedName("country")
    @Expose
    private String country;

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getName() {
        return name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getSortCode() {
        return sortCode;
    }

    public String getSwift() {
        return swift;
    }

    public String getIban() {
        return iban;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountry() {
        return country;
    }
}

/*
 * Holder for the description of an Activity entry. Its fields are public and carry no
 * serialization annotations, so under Gson's default settings each field name, including
 * contact_first_name and contact_last_name, is its JSON key. Amounts and status are kept as
 * strings, so no numbers are parsed here.
 */
package com.calmerio.android.domain;

public class Description  {

    public String id;
    public String messageType;
    public String description;
    public String action;
    public String reference;

    /**
     * These two name fields have no getters and are read directly.
     */
    public String contact_first_name;
    public String contact_last_name;
    public String currencyFrom;
    public String currencyTo;
    public String amountFrom;
    public String status;
    public String amountTo;
    public String amount;
    public String currency;

    public String getId() {
        return id;
    }

    public String getReference()
    {
        return reference;
    }

    public String getCurrencyFrom() {
        return currencyFrom;
    }

    public String getCurrencyTo() {
        return currencyTo;
    }

    public String getAmountFrom() {
        return amountFrom;
    }

    public String getMessageType()
    {
        return messageType;
    }

    public String getDescription()
    {
        return description;
    }

    public String getAction() {
        return action;
    }

    public String getStatus() {
        return status;
    }

    public String getAmountTo() {
        return amountTo;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        // Shows only five fields; amount, amountTo, currency, status, description and the contact
        // names are left out.
        return "Description{" +
                "currencyTo='" + currencyTo + '\'' +
                ", currencyFrom='" + currencyFrom + '\'' +
                ", id='" + id + '\'' +
                ", amountFrom=" + amountFrom +
                ", messageType='" + messageType + '\'' +
                '}';
    }
}

/*
 * Gson model of a contact, with public fields mapped from snake_case keys. swapContact and
 * verified arrive as Integer and swapMate as Boolean. All are boxed, so a missing key leaves null,
 * and unboxing that null throws NullPointerException.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contact {

    @SerializedName("swap_contact")
    @Expose
    public Integer swapContact;

    @SerializedName("verified")
    @Expose
    public Integer verified;

    @SerializedName("contact_id")
    @Expose
    public String contactId;

    @SerializedName("contact_name")
    @Expose
    public String contactName;

    @SerializedName("contact_picture")
    @Expose
    public String contactPicture;

    @SerializedName("contact_city")
    @Expose
    public String contactCity;

    @SerializedName("contact_country")
    @Expose
    public String contactCountry;

    @SerializedName("swap_mate")
    @Expose
    public Boolean swapMate;
}

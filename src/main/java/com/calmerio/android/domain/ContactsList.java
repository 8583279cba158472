/*
 * Gson wrapper that pairs a token with a list of UserContacts under "data"; each field is null
 * when its key is absent.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContactsList {
    @SerializedName("token")
    @Expose
    public String token;

    @SerializedName("data")
    @Expose
    public ArrayList<UserContacts> data;
}

/*
 * Gson-mapped contact record that adds a user reference, a photo, phone and email lists, an id, a
 * full name and initials to the fields of ContactsObjectBase, and is marked Serializable.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserContacts extends ContactsObjectBase implements Serializable {

    @Expose
    @SerializedName("userRef")
    public String userRef;

    @Expose
    @SerializedName("contactPhoto")
    public String contactPhoto;

    @Expose
    @SerializedName("phoneNumber")
    public ArrayList<String> phoneNumber;

    @Expose
    @SerializedName("email")
    public ArrayList<String> email;

    @Expose
    @SerializedName("id")
    public Integer  id;

    @Expose
    @SerializedName("contactFullName")
    public String contactFullName;

    @Expose
    @SerializedName("initials")
    public String initials;


}

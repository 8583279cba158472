/*
 * Serializable base holding an integer objectType read from the "objectType" key; it stays 0 when
 * the key is absent.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactsObjectBase implements Serializable {

    @SerializedName("objectType")
    @Expose
    public int objectType;
}

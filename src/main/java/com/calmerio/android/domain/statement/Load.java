/*
 * Top-up entry holding its own status and id beside the private base fields; parse fills both sets
 * from the same JSON keys, and the getters here return the copies.
 */
package com.calmerio.android.domain.statement;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Load extends StatementItem {

    public static final Parcelable.Creator<Load> CREATOR = new Parcelable.Creator<Load>() {
        public Load createFromParcel(Parcel source) {
            return new Load(source);
        }

        public Load[] newArray(int size) {
            return new Load[size];
        }
    };

    public Load() {
    }

    protected Load(Parcel in) {
        super(in);
        // The parcel holds the base fields only; these copies read the same values.
        status = super.getStatus();
        id = super.getId();
    }

    /**
     * The getter below lacks the base class's empty-string fallback, so a Load never parsed or
     * unparcelled returns null.
     */
    private String status;
    private int id;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public StatementItem parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        status = jsonObject.optString("status");
        id = jsonObject.optInt("id");
        return this;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String getTypeName() {
        return TYPE_LOAD;
    }
}

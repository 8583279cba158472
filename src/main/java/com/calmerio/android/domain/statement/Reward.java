package com.calmerio.android.domain.statement;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Statement entry for "reward", e.g. the bonus for inviting a friend. Only the base item's fields
 * are shown.
 */
public class Reward extends StatementItem {

    public static final Parcelable.Creator<Reward> CREATOR = new Parcelable.Creator<Reward>() {
        public Reward createFromParcel(Parcel source) {
            return new Reward(source);
        }

        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };

    protected Reward(Parcel in) {
        super(in);
    }

    public Reward() {
    }

    @Override
    public String getTypeName() {
        return TYPE_REWARD;
    }

    @Override
    public StatementItem parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        return this;
    }
}

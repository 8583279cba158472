/*
 * Transfer entry that adds transfer type, contact reference, contact name and comment to the base
 * statement fields. parse and the parcel pair call the base version first, then handle these four
 * strings in one fixed order.
 */
package com.calmerio.android.domain.statement;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Transfer extends StatementItem {

    public static final Parcelable.Creator<Transfer> CREATOR = new Parcelable.Creator<Transfer>() {
        public Transfer createFromParcel(Parcel source) {
            return new Transfer(source);
        }

        public Transfer[] newArray(int size) {
            return new Transfer[size];
        }
    };
    /**
     * All four start null until parse or the Parcel constructor fills them.
     */
    private String transferType, contactRef, contactName, comment;

    public String getContactRef() {
        return contactRef;
    }

    public void setContactRef(String contactRef) {
        this.contactRef = contactRef;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactNameme(String contactName) {
        this.contactName = contactName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    @Override
    public String getTypeName() {
        return TYPE_TRANSFER;
    }

    @Override
    public StatementItem parse(JSONObject jsonObject) {
        // Base fields first; absent keys leave empty strings rather than null.
        super.parse(jsonObject);

        transferType = jsonObject.optString("transferType");
        contactRef = jsonObject.optString("contactRef");
        contactName = jsonObject.optString("contactName");
        comment = jsonObject.optString("comment");

        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written after the base fields as type, reference, name, comment; the Parcel constructor
        // reads back in the same sequence, so both must change together.
        super.writeToParcel(dest, flags);
        dest.writeString(transferType);
        dest.writeString(contactRef);
        dest.writeString(contactName);
        dest.writeString(comment);
    }

    public Transfer() {
    }

    protected Transfer(Parcel in) {
        // Base fields must be consumed before these four strings, matching writeToParcel.
        super(in);
        transferType = in.readString();
        contactRef = in.readString();
        contactName = in.readString();
        comment = in.readString();
    }


}

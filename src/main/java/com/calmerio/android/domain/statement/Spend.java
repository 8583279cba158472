/*
 * Card payment entry that extends the base statement fields with merchant name, category, icon and
 * country. parse and the parcel pair each run the base step first and then handle these four
 * strings, and the merchant helpers test the parsed values.
 */
package com.calmerio.android.domain.statement;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class Spend extends StatementItem {


    public static final Parcelable.Creator<Spend> CREATOR = new Parcelable.Creator<Spend>() {
        public Spend createFromParcel(Parcel source) {
            return new Spend(source);
        }

        public Spend[] newArray(int size) {
            return new Spend[size];
        }
    };
    private String merchant;
    private String merchantCategory;
    private String merchantIcon;
    private String country;

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }


    public String getMerchantCategory() {
        return merchantCategory;
    }

    public void setMerchantCategory(String merchantCategory) {
        this.merchantCategory = merchantCategory;
    }


    public String getMerchantIcon() {
        return merchantIcon;
    }

    /**
     * True for any non-null, non-empty icon string; the value itself is not checked.
     */
    public boolean isCompatibleIcon(){
        return !TextUtils.isEmpty(merchantIcon);
    }

    public void setMerchantIcon(String merchantIcon) {
        this.merchantIcon = merchantIcon;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    @Override
    public String getTypeName() {
        return TYPE_SPEND;
    }

    @Override
    public StatementItem parse(JSONObject jsonObject) {
        // Base fields first; missing keys give empty strings for the four fields below.
        super.parse(jsonObject);

        country = jsonObject.optString("country");
        merchant = jsonObject.optString("merchant");
        merchantCategory = jsonObject.optString("merchantCategory");
        merchantIcon = jsonObject.optString("merchantIcon");

        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(country);
        dest.writeString(merchant);
        dest.writeString(merchantCategory);
        dest.writeString(merchantIcon);
    }

    public Spend() {
    }

    protected Spend(Parcel in) {
        super(in);
        country = in.readString();
        merchant = in.readString();
        merchantCategory = in.readString();
        merchantIcon = in.readString();
    }

    /**
     * Treats a null or empty merchant as unknown, and otherwise matches the exact, case-sensitive
     * text "unknown": "unknown" gives true, "Unknown" or "Cafe" gives false.
     */
    public boolean isUnknownMerchant(){
        if(!TextUtils.isEmpty(getMerchant())){
            return getMerchant().equals("unknown");
        }else{
            return true;
        }
    }

}

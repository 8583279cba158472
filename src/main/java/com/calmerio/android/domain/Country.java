package com.calmerio.android.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Country from settings/countries, read by Gson. Two countries are equal when their ids are. The
 * natural order is by displayed name, so a list sorts alphabetically after translation.
 */
public class Country implements Parcelable, Comparable<Country> {

    /**
     * ISO 3166-1 numeric code of the United Kingdom, which the server uses as its country id.
     */
    private static final String UK_COUNTRY_ID = "826";

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    private String id;
    /**
     * ISO 3166 three-letter code in lower case, e.g. "gbr", as PhoneUtils.getIso2FromIso3 reads it.
     */
    private String code;
    /**
     * Shown name; TranslationCountryUtil replaces it with the translated one.
     */
    private String countryName;
    private String currencyId;
    /**
     * Dialling code without "+", e.g. "44".
     */
    private String telephoneCountryCode;

    public Country() {
    }

    protected Country(Parcel in) {
        id = in.readString();
        code = in.readString();
        countryName = in.readString();
        currencyId = in.readString();
        telephoneCountryCode = in.readString();
    }

    /**
     * An entry that only carries a text, shown first in a spinner as its hint. It has no id.
     */
    public static Country createHintCountry(String name) {
        Country country = new Country();
        country.countryName = name;
        return country;
    }

    public static boolean isUK(String countryId) {
        return UK_COUNTRY_ID.equals(countryId);
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    /**
     * The name used as the key of the country translation files.
     */
    public String getName() {
        return countryName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getTelephoneCountryCode() {
        return telephoneCountryCode;
    }

    /**
     * Case-insensitive by name; a missing name sorts first.
     */
    @Override
    public int compareTo(Country other) {
        String name = countryName != null ? countryName : "";
        String otherName = other.countryName != null ? other.countryName : "";
        return name.compareToIgnoreCase(otherName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Country)) return false;
        Country other = (Country) o;
        return TextUtils.equals(id, other.id) && (id != null || TextUtils.equals(countryName, other.countryName));
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : (countryName != null ? countryName.hashCode() : 0);
    }

    /**
     * ArrayAdapter shows this.
     */
    @Override
    public String toString() {
        return countryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(countryName);
        dest.writeString(currencyId);
        dest.writeString(telephoneCountryCode);
    }
}

package com.calmerio.android.domain.signup;

import android.text.TextUtils;

/**
 * A postal address, from address/search or typed in. Sent as JSON to signup/kycquery.
 * propertyIdentifier is the house number, houseName the building name.
 */
public class Address {

    private String propertyIdentifier;
    private String houseName;
    private String line1;
    private String line2;
    private String line3;
    private String town;
    private String county;
    private String postcode;
    private String country;

    public Address(String propertyIdentifier, String houseName, String line1, String line2, String line3,
                   String town, String county, String postcode, String country) {
        this.propertyIdentifier = propertyIdentifier;
        this.houseName = houseName;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.town = town;
        this.county = county;
        this.postcode = postcode;
        this.country = country;
    }

    public String getPropertyIdentifier() {
        return propertyIdentifier;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getLine3() {
        return line3;
    }

    public String getTown() {
        return town;
    }

    public String getCounty() {
        return county;
    }

    public String getPostcode() {
        return postcode;
    }

    /**
     * One line for a result list: address lines, town and postcode joined by ", ".
     */
    @Override
    public String toString() {
        return join(", ", line1, line2, line3, town, postcode);
    }

    /**
     * One part per line: address lines, town, county and postcode.
     */
    public String toStringLong() {
        return join("\n", line1, line2, line3, town, county, postcode);
    }

    /**
     * Skips empty parts.
     */
    private static String join(String separator, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part) && !TextUtils.isEmpty(part.trim())) {
                if (sb.length() > 0) sb.append(separator);
                sb.append(part.trim());
            }
        }
        return sb.toString();
    }
}

/*
 * A location with a code, a display name and a currency code. toString returns the name, and
 * compareTo orders locations by that name with case-sensitive String comparison, so a sorted list
 * follows the displayed names.
 */
package com.calmerio.android.domain;

public class Location implements Comparable<Location> {
    public String locationCode;
    public String locationName;
    public String currencyCode;

    public Location(String locationCode, String locationName, String currencyCode)
    {
        this.locationCode = locationCode;
        this.locationName = locationName;
        this.currencyCode = currencyCode;
    }

    @Override
    public String toString()
    {
        return locationName;
    }

    @Override
    public int compareTo(Location country)
    {
        return this.toString().compareTo(country.toString());
    }
}

/*
 * A nationality code with a display name. toString returns the name, and compareTo orders by it
 * with case-sensitive String comparison, so a sorted list follows the displayed names.
 */
package com.calmerio.android.domain;

public class Nationality implements Comparable<Nationality>
{
    public String nationalityCode;
    public String nationalityName;

    public Nationality(String nationalityCode, String nationalityName)
    {
        this.nationalityCode = nationalityCode;
        this.nationalityName = nationalityName;
    }

    @Override
    public String toString()
    {
        return nationalityName;
    }

    @Override
    public int compareTo(Nationality nationality)
    {
        return this.toString().compareTo( nationality.toString() );
    }
}

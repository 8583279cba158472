/*
 * Holds an error message; the field stays null until something sets it.
 */
package com.calmerio.android.apizendesk.model;

/**
 * Base response
 *
 */

public class ZendeskResponse {

    public String error;

}

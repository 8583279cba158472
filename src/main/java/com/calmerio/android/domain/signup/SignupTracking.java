/*
 * Tracking block sent with signup requests. Partner, campaign and tag start with fixed defaults.
 */
package com.calmerio.android.domain.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupTracking {
    @SerializedName("ws_partner")
    @Expose
    private String partner = "WESW";
    @SerializedName("inviteCode")
    @Expose
    private String inviteCode;
    @SerializedName("ws_campaign")
    @Expose
    private String campaign = "mobile";
    @SerializedName("ws_tag")
    @Expose
    private String tag = "Android";

    /**
     * Replaces all three defaults; the invite code stays unset.
     */
    public SignupTracking(String partner, String campaign, String tag) {
        this.partner = partner;
        this.campaign = campaign;
        this.tag = tag;
    }

    public SignupTracking() {
    }

    /**
     * The invite code stays null unless it is set here. Gson leaves null fields out by default.
     */
    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}

package com.calmerio.android.domain;

import com.google.gson.annotations.SerializedName;

/**
 * Request body naming a network ("facebook" or "twitter"), to take the profile picture from or to
 * disconnect.
 */
public class SetNetwork extends BaseSessionBody {

    @SerializedName("network")
    private String network;

    public SetNetwork(String token, String network) {
        super(token);
        this.network = network;
    }
}

package com.calmerio.android.domain;

/**
 * A social network of the user, read by Gson. connected is "1" when it is linked.
 */
public class Network {

    /**
     * "facebook" or "twitter".
     */
    private String networkName;
    private String connected;

    public String getNetworkName() {
        return networkName;
    }

    public String getConnected() {
        return connected;
    }
}

package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One notification preference of user/messaging, e.g. "swap_complete", with one channel per way of
 * reaching the user (email, push, phone, post).
 */
public class MessagingSettings {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("channels")
    @Expose
    private List<MessagingChannel> messagingChannels;

    public MessagingSettings() {
    }

    public String getName() {
        return name;
    }

    public List<MessagingChannel> getMessagingChannels() {
        return messagingChannels;
    }
}

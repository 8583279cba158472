/*
 * Handles taps on OneSignal notifications by logging, through Timber, the payload's customkey
 * value when present and the button id when the tap came from an action button.
 */
package com.calmerio.android.notification;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import timber.log.Timber;

public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        String customKey;

        if (data != null) {
            // The null fallback makes a missing key yield null, so nothing is logged for payloads
            // without it.
            customKey = data.optString("customkey", null);
            if (customKey != null)
                Timber.d("OneSignalExample customkey set with value: " + customKey);
        }

        if (actionType == OSNotificationAction.ActionType.ActionTaken)
            Timber.d("OneSignalExample Button pressed with id: " + result.action.actionID);
    }
}

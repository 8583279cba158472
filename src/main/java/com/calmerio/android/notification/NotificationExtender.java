/*
 * Intercepts each incoming OneSignal push before it is shown, displays it itself with high
 * priority, logs the resulting Android notification id and posts a SwapCompleted event on the
 * default EventBus.
 */
package com.calmerio.android.notification;

import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;
import com.calmerio.android.events.SystemBusEvents;

import de.greenrobot.event.EventBus;

public class NotificationExtender extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        String notificationID = receivedResult.payload.body;
        OverrideSettings overrideSettings = new OverrideSettings();
        // The extender changes only the builder's priority and leaves everything else as OneSignal
        // built it.
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                return builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            }
        };

        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);
        // Posted after the notification is displayed, for every push this service processes, so
        // subscribers of the default bus receive it regardless of payload content.
        EventBus.getDefault().post(new SystemBusEvents.SwapCompleted());
        // The notification was displayed above, so the default display is skipped.
        return true;
    }
}

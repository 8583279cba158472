package com.calmerio.android.notification;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.calmerio.android.events.SystemBusEvents;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * Called by OneSignal when a push arrives. Pushes tell of money moving (a load, a swap, a
 * transfer), so the wallets list is reloaded. NotificationExtender posts SwapCompleted, on which
 * the home screen's wallets reload at once while shown; this posts WalletLoaded, which marks them
 * for reloading when it next resumes.
 */
public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        Timber.d("Notification received");
        EventBus.getDefault().post(new SystemBusEvents.WalletLoaded());
    }
}

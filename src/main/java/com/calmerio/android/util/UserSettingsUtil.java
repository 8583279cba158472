/*
 * Reads and writes the user's messaging settings through the app's API manager, using the session
 * token stored in AppPreferences at the time of the call.
 */
package com.calmerio.android.util;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.domain.MessagingRequest;
import com.calmerio.android.domain.MessagingSettings;
import com.calmerio.android.events.SystemBusEvents;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserSettingsUtil {
    /**
     * Fire-and-forget fetch whose result arrives later only as an EventBus event, so callers must
     * subscribe to the two SystemBusEvents types to learn the outcome. Success posts the returned
     * settings list and any error posts an empty error event; the status code and message are
     * dropped.
     */
    public static void getUserMessagingSettings(final AppPreferences mAppPreferences) {

        CalmeRioApp.getInstance().getApiManager()
                .getUserMessagingSettings(mAppPreferences.getSessionToken(),
                new CalmeRioCallback<List<MessagingSettings>>() {

                    @Override
                    public void onSuccess(List<MessagingSettings> messagingSettings) {
                        EventBus.getDefault().post(new SystemBusEvents.userMessagingSettingCallReturned(messagingSettings));
                    }

                    @Override
                    public void onError(int statusCode, String errorMessage) {
                        EventBus.getDefault().post(new SystemBusEvents.userMessagingSettingCallError());

                    }
                });
    }

    /**
     * Wraps the session token and the given settings in a MessagingRequest and sends it. Both
     * callbacks are empty, so callers get no signal of success or failure.
     */
    public static void setUserMessagingSettings(final AppPreferences mAppPreferences, List<MessagingSettings> settingsList) {

        MessagingRequest request = new
                MessagingRequest(mAppPreferences.getSessionToken(), settingsList);

        CalmeRioApp.getInstance().getApiManager()
                .setUserMessagingSettings(request, new CalmeRioCallback<Boolean>() {

                    @Override
                    public void onSuccess(Boolean successfully) {

                    }

                    @Override
                    public void onError(int statusCode, String errorMessage) {

                    }
                });
    }
}

/*
 * Drives a OneSignal push through the app under Robolectric. With a signed-in user's home screen
 * open, a bank transfer is made on the stub server and a push is handed to the app's
 * NotificationExtender. The test checks the notification's text and priority and waits for the
 * home balance to change. It then opens the notification through NotificationOpenedActivity while
 * a Timber tree records log messages. receive builds the push intent and runs the service's
 * onHandleWork by reflection.
 */
package com.calmerio.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.home.HomeMoreTest;
import com.calmerio.android.ui.start.LaunchActivity;
import com.onesignal.NotificationExtenderService;
import com.onesignal.NotificationOpenedActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.State;
import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationExtenderTest {

    /**
     * A push is shown at high priority and the open home screen reloads its wallets. Opening it hands
     * it to the app's handler, which logs its custom key; OneSignal then opens the app.
     */
    @Test
    public void pushIsShownWalletsReloadAndOpeningIsLogged() throws Exception {
        State.User u = TestUsers.signedIn("push@example.com");
        final HomeActivity home = HomeMoreTest.startHome().get();
        // Waiting for the zero balance first means the later £50.00 check can only pass after a
        // reload that follows the push.
        TestApp.await(() -> "£0.00".equals(balance(home)));
        synchronized (TestApp.server.state) {
            TestApp.server.state.receiveBankTransfer(u.loadReference, "GBP", 50);
        }
        Notification shown = receive("Your load of £50.00 has arrived", new JSONObject().put("customkey", "load-42"));
        assertEquals("Your load of £50.00 has arrived", shadowOf(shown).getContentText().toString());
        assertEquals(NotificationCompat.PRIORITY_HIGH, shown.priority);
        TestApp.await(() -> "£50.00".equals(balance(home)));

        final List<String> logged = new ArrayList<>();
        Timber.Tree log = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(message);
            }
        };
        // The tree is planted only around the opening and uprooted in finally, so a failed
        // assertion cannot leave it collecting messages for later tests.
        Timber.plant(log);
        try {
            // Builds the activity from the intent saved in the notification's content
            // PendingIntent, as a tap would. Idling the main looper then runs the work it posts.
            Robolectric.buildActivity(NotificationOpenedActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).create();
            ShadowLooper.idleMainLooper();
        } finally {
            Timber.uproot(log);
        }
        assertTrue(logged.contains("OneSignalExample customkey set with value: load-42"));
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The wallet cards are built anew on each load. */
    private static String balance(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.textViewBalanceAmount)).getText().toString();
    }

    /** Hands a OneSignal push to the app's extender service as OneSignal's job does; returns the notification shown. */
    private static Notification receive(String text, JSONObject data) throws Exception {
        // The caller's data goes under "a", with a fresh random UUID under "i". The whole custom
        // object is then stored in the payload as a JSON string, not as a nested object.
        JSONObject custom = new JSONObject().put("i", UUID.randomUUID().toString()).put("a", data);
        // The timestamp is in seconds, which is the current milliseconds divided by 1000.
        Intent push = new Intent().putExtra("timestamp", System.currentTimeMillis() / 1000).putExtra("json_payload",
                new JSONObject().put("title", "CalmeRio").put("alert", text).put("custom", custom.toString()).toString());
        NotificationExtender service = Robolectric.buildService(NotificationExtender.class, push).create().get();
        // getDeclaredMethod finds only methods declared on the named class, so onHandleWork is
        // looked up on NotificationExtenderService itself. setAccessible lets it be invoked from
        // outside.
        Method work = NotificationExtenderService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, push);
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification the manager holds, so it expects this push to be the only
        // one.
        return shadowOf(manager).getAllNotifications().get(0);
    }
}

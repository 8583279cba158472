package com.calmerio.android.ui;

import android.content.Intent;

import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.home.HomeMoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceActivityTest {

    /**
     * The server answers 503 for maintenance: the home screen gives way to the maintenance
     * screen; leaving that screen withdraws the maintenance state.
     */
    @Test
    public void maintenanceAnswerOpensTheMaintenanceScreen() throws Exception {
        TestUsers.signedIn("maint@example.com");
        ActivityController<HomeActivity> controller = HomeMoreTest.startHome();
        final HomeActivity home = controller.get();
        TestApp.server.maintenance = true;
        try {
            // Coming back to the screen refreshes the user from the server.
            controller.pause().stop().start().resume();
            // The interceptor posts the event on the network thread, which starts the screen and
            // then finishes this one.
            TestApp.await(() -> shadowOf(home).peekNextStartedActivity() != null && home.isFinishing());
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(MaintenanceActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(MaintenanceActivity.mMaintenanceMode);

            TestApp.server.maintenance = false;
            controller.pause().stop().destroy();
            TestApp.awaitNoCalls();
            Robolectric.buildActivity(MaintenanceActivity.class, next).setup().destroy();
            assertFalse(MaintenanceActivity.mMaintenanceMode);
            assertNull(EventBus.getDefault().getStickyEvent(SystemBusEvents.MaintenanceMode.class));
        } finally {
            // Other tests in this process share the event bus.
            EventBus.getDefault().removeStickyEvent(SystemBusEvents.MaintenanceMode.class);
            MaintenanceActivity.mMaintenanceMode = false;
        }
    }
}

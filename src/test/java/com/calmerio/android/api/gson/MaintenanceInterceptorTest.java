/*
 * Sends one countries request before and one after switching the replacement server to
 * maintenance. It checks that the sticky MaintenanceMode event on the default EventBus appears
 * only for the second request, which is answered with 503.
 */
package com.calmerio.android.api.gson;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.TestApp;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.CurrencyTest;
import com.calmerio.android.events.SystemBusEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A 503 from the API posts the sticky maintenance event; other answers post nothing. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceInterceptorTest {

    @Test
    public void serviceUnavailablePostsMaintenanceMode() throws Exception {
        EventBus bus = EventBus.getDefault();
        // Clears any sticky event left from an earlier post, so the null check below sees only
        // this request's effect.
        bus.removeStickyEvent(SystemBusEvents.MaintenanceMode.class);
        assertEquals("ok", countries());
        assertNull(bus.getStickyEvent(SystemBusEvents.MaintenanceMode.class));

        TestApp.server.maintenance = true;
        assertEquals("error 503", countries());
        // removeStickyEvent returns the event it removed, so this checks that the event was posted
        // and also leaves the bus clear.
        assertNotNull(bus.removeStickyEvent(SystemBusEvents.MaintenanceMode.class));
    }

    private static Object countries() throws Exception {
        Object answer = CurrencyTest.<List<Country>>fetch(cb -> CalmeRioApp.getInstance().getApiManager().getCountries(cb));
        // A String answer is kept as it is, and the test expects "error 503" in that case; any
        // other answer, the country list, becomes "ok".
        return answer instanceof String ? answer : "ok";
    }
}

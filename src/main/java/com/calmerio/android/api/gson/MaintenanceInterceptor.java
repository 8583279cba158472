package com.calmerio.android.api.gson;

import com.calmerio.android.events.SystemBusEvents;

import java.io.IOException;

import de.greenrobot.event.EventBus;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Watches every API answer for maintenance. The server answers HTTP 503 while it is down for
 * maintenance; this posts a sticky MaintenanceMode event, which the subscribed activities turn into
 * the maintenance screen (BaseActivity.handleMaintenanceMode), including those that register later.
 * MaintenanceActivity withdraws the event when it closes. The response is passed on unchanged.
 */
public class MaintenanceInterceptor implements Interceptor {

    static final int HTTP_SERVICE_UNAVAILABLE = 503;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == HTTP_SERVICE_UNAVAILABLE) {
            EventBus.getDefault().postSticky(new SystemBusEvents.MaintenanceMode());
        }
        return response;
    }
}

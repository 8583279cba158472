package com.calmerio.android.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calmerio.android.R;
import com.calmerio.android.events.SystemBusEvents;

import de.greenrobot.event.EventBus;

/**
 * Shown when the server answers that it is in maintenance. BaseActivity.handleMaintenanceMode
 * opens it once and finishes the screen that received the MaintenanceMode event.
 */
public class MaintenanceActivity extends AppCompatActivity {

    /**
     * True while this screen is open, so later MaintenanceMode events only finish their screen.
     */
    public static boolean mMaintenanceMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen lets the next request find out again whether maintenance is over.
        mMaintenanceMode = false;
        EventBus.getDefault().removeStickyEvent(SystemBusEvents.MaintenanceMode.class);
    }
}

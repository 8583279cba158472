/*
 * Base for screen models: keeps a Context for resource strings and reaches app-wide preferences,
 * the API manager and the session token through the CalmeRioApp singleton on every call.
 * Subclasses override refresh(), and callers go through refreshManaged().
 */
package com.calmerio.android.ui.viewmodel;

import android.content.Context;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioApiManager;
import com.calmerio.android.data.AppPreferences;

import timber.log.Timber;

public class ViewModel {

    protected final Context context;

    public ViewModel(Context context) {
        this.context = context;
    }

    public AppPreferences getAppPreferences() {
        return CalmeRioApp.getInstance().getAppPreferences();
    }

    public CalmeRioApiManager getApiManager() {
        return CalmeRioApp.getInstance().getApiManager();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String getSessionToken() {
        return getAppPreferences().getSessionToken();
    }

    public void refreshManaged() {
        // Exceptions from refresh are logged with a fixed message only and are not rethrown.
        try {
            refresh();
        } catch (Exception e) {
            Timber.e("Exception refresh error");
        }
    }

    protected void refresh() {

    }
}

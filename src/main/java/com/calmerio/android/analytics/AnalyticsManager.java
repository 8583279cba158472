/*
 * Sends analytics events to AppsFlyer, tagging each one with the user's load reference read from
 * preferences. When no reference is stored, event first asks the API for the user, stores the
 * result and replays the event once with attemptNumber 1, and that replay tracks with or without a
 * reference. eventSendOnce skips names already flagged in preferences and flags a name after
 * sending it. The named helpers build their parameter maps and route through these paths.
 */
package com.calmerio.android.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.data.config.AssetPropertyManager;
import com.calmerio.android.domain.User;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Helper class for AppsFlyerLib
 */
public class AnalyticsManager {

    public static final String EVENT_LOAD_SUCCESS = "LoadComplete";
    public static final String EVENT_CREATE_SWAP = "CreatedSwap";
    public static final String EVENT_INVITE_LINK_SHARED = "InviteLinkShared";
    public static final String ACCESS_LIVE_RATES_FROM_LOAD_SCREEN = "LiveRatesFromLoad";
    public static final String ACCESS_LIVE_RATES_FROM_WALLET = "LiveRatesFromWallet";
    public static final String ACCESS_LIVE_RATES_FROM_SWAP_SCREEN = "LiveRatesFromSwap";
    public static final String ORDER_CASH_BUTTON_CLICKED = "OrderCashTapped";
    public static final String PARAM_CUR_FROM = "CurrencyFrom";
    public static final String PARAM_CUR_TO = "CurrencyTo";
    public static final String PARAM_AMOUNT = "Amount";
    private static final String EVENT_NEW_USER = "NewUser";

    public static final String REGISTRATION_BEFORE_ENTERING_ADDRESS = "registration_event";

    public static final String VALUE_REGISTRATION_METHOD = "af_registration_method";

    private AssetPropertyManager assetPropertyManager;

    public AnalyticsManager(Context context, AssetPropertyManager assetPropertyManager, String userLoadRef) {
        this.assetPropertyManager = assetPropertyManager;

        // The AppsFlyer key comes from asset properties and is set on the library before the
        // customer id.
        AppsFlyerLib.setAppsFlyerKey(assetPropertyManager.getAppsFlyerKey());
        setCustomUserID(userLoadRef);
    }

    public static String getUserLoadReference() {
        return CalmeRioApp.getInstance().getAppPreferences().getUserLoadRef();
    }

    public void setCustomUserID(String id) {

        // A null or empty id leaves whatever customer id the library already holds.
        if (!TextUtils.isEmpty(id)) {
            AppsFlyerLib.setCustomerUserId(id);
        }
    }

    /**
     * Some events have predefined names like af_add_to_cart, you can use them to track events, or create new.
     *
     * @param context context
     * @param name    event name, use af_ to set a predefined one
     * @param params  event parameters
     */
    public void event(Context context, String name, Map<String, Object> params) {
        event(context, name, params, 0);
    }

    public void event(Context context, String name, Map<String, Object> params, int attemptNumber) {
        // Read fresh on each call, so a user stored by the asynchronous fetch is seen when the
        // event is replayed.
        final String loadRef = getUserLoadReference();
        if (params == null) {
            // Only a null map is replaced. A caller's non-null map is changed in place and gains a
            // "loadRef" entry.
            params = new HashMap<>();
        }

        if (!TextUtils.isEmpty(loadRef)) {
            AppsFlyerLib.setCustomerUserId(loadRef);
            params.put("loadRef", loadRef);
        } else {
            // On attempt 0 with no reference, the event is deferred to the fetch callback and not
            // tracked now. Any other attempt number falls through and tracks without the
            // reference.
            if (attemptNumber == 0) {
                fetchLoadRefAsyncCallback(context, name, params); //only do this once
                return;
            }
        }
        AppsFlyerLib.trackEvent(context, name, params);
        Timber.d("appsflyer_r: sent" + name);
    }

    private void fetchLoadRefAsyncCallback(Context context, String name, Map<String, Object> params) {
        // Both callbacks replay with attempt 1, so a failed or still-empty lookup causes at most
        // one fetch per event.
        CalmeRioApp.getInstance().getApiManager().getUser(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), new CalmeRioCallback<User>() {
            @Override
            public void onSuccess(User user) {
                CalmeRioApp.getInstance().getAppPreferences().setUser(user);
                AnalyticsManager.this.event(context, name, params, 1);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                AnalyticsManager.this.event(context, name, params, 1);
            }
        });
    }

    public void eventSendOnce(Context context, String name) {
        eventSendOnce(context, name, null);
    }

    public void eventSendOnce(Context context, String name, HashMap<String, Object> params) {
        try {
            // Prevent sending the same event more than once.
            if (CalmeRioApp.getInstance().getAppPreferences().isAlreadySent(name)) {
                Timber.d("appsflyer_r: " + name + " already sent");
                return;
            } else {
                AnalyticsManager.this.event(context, name, params);
                // The flag is set as soon as event returns. When event has deferred to the
                // asynchronous fetch, the name is flagged before the event is actually tracked.
                CalmeRioApp.getInstance().getAppPreferences().markAlreadySent(name);
            }
        } catch (Exception e) {
            Timber.e("AnalyticsManager exception while sending event");
        }
    }

    public void event(Context context, String name) {
        event(context, name, null);
    }

    // Starts the SDK tracking session.
    public void appStart(Context applicationContext) {
        AppsFlyerLib.sendTracking(applicationContext);
    }

    public void eventNewUser(Context applicationContext, @NonNull String registerType) {
        HashMap<String, Object> eventNewUserProperties = new HashMap<>();
        eventNewUserProperties.put(VALUE_REGISTRATION_METHOD, registerType);


        // Goes through eventSendOnce, so once the flag is set, later registrations send nothing,
        // whatever their registration type.
        eventSendOnce(applicationContext, EVENT_NEW_USER, eventNewUserProperties);
    }

    public void createdSwap(Context applicationContext,
                            String currencyFrom,
                            String currencyTo,
                            String amount) {
        HashMap<String, Object> eventSwapProperties = new HashMap<>();
        eventSwapProperties.put(PARAM_CUR_FROM, currencyFrom);
        eventSwapProperties.put(PARAM_CUR_TO, currencyTo);
        // The amount is passed on as text, so "12.50" is tracked as the string "12.50".
        eventSwapProperties.put(PARAM_AMOUNT, amount);
        event(applicationContext, EVENT_CREATE_SWAP, eventSwapProperties);
    }
}

/*
 * Common base for the app's screens. It tracks connectivity through Merlin: the listener is built
 * in onCreate, bound in onResume and unbound in onPause. Disconnect and bind events show a shared
 * indefinite "no connection" snackbar, and connect events dismiss it. handleAPIError sends each
 * API error to one of three outcomes: logout on access denied, a retry snackbar on connection
 * problems, or otherwise a message snackbar or dialog. It also offers helpers for toasts,
 * snackbars, clear-top navigation, the keyboard, custom titles and analytics events, which
 * subclasses drive by overriding getScreenName and pushEvent.
 */
package com.calmerio.android.ui.shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.novoda.merlin.Merlin;
import com.novoda.merlin.NetworkStatus;
import com.novoda.merlin.registerable.bind.Bindable;
import com.novoda.merlin.registerable.connection.Connectable;
import com.novoda.merlin.registerable.disconnection.Disconnectable;
import com.onesignal.OneSignal;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.APIErrors;
import com.calmerio.android.api.CalmeRioApiManager;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.ui.MaintenanceActivity;
import com.calmerio.android.ui.launch.MainActivity;
import com.calmerio.android.ui.load.stripe.StripeActivityBase;
import com.calmerio.android.ui.login.social.FacebookHelper;
import com.calmerio.android.ui.login.social.TwitterHelper;
import com.calmerio.android.ui.start.StartActivity;
import com.calmerio.android.util.TranslationDocumentUtil;
import com.calmerio.android.util.Utils;

import java.lang.reflect.Field;

import timber.log.Timber;

public class BaseActivity extends AppCompatActivity implements Connectable, Disconnectable, Bindable
{
    /**
     * Created in onCreate; it delivers callbacks only while bound, between onResume and onPause.
     */
    private Merlin merlin;
    /**
     * Holds the latest status from onBind and is null until the first bind.
     */
    private NetworkStatus networkStatus;
    /**
     * Created on the first disconnect and reused afterwards, so repeated disconnects show the same
     * snackbar.
     */
    private Snackbar noConnectionSnackbar;
    protected AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once per activity, whereas getAppPreferences looks the preferences up again on
        // each call.
        appPreferences = CalmeRioApp.getInstance().getAppPreferences();
        initNetworkConnectionListener();
    }

    private void initNetworkConnectionListener()
    {
        // withAllCallbacks enables the connect, disconnect and bind events registered below.
        merlin = new Merlin.Builder()
                .withLogging(false)
                .withAllCallbacks()
                .build(getApplicationContext());

        merlin.registerConnectable(this);
        merlin.registerDisconnectable(this);
        merlin.registerBindable(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding on each resume triggers onBind with the current status, so a screen resumed
        // while offline shows the snackbar. pushEvent then records a screen view each time the
        // screen becomes visible.
        merlin.bind();
        pushEvent();
    }

    @Override
    protected void onPause() {
        // Unbinding before super.onPause stops connectivity callbacks from reaching a paused
        // screen.
        merlin.unbind();
        super.onPause();
    }

    protected boolean isConnected() {
        if (networkStatus != null) {
            return networkStatus.isAvailable();
        }
        // An unknown status counts as connected, so nothing is blocked before the first onBind.
        return true;
    }

    @Override
    public void onBind(NetworkStatus networkStatus)
    {
        this.networkStatus = networkStatus;
        // onBind reports the state at bind time, so being offline is handled the same way as a
        // disconnect event.
        if (!isConnected()) {
            onDisconnect();
        }
    }

    @Override
    public void onConnect()
    {
        if (noConnectionSnackbar != null && noConnectionSnackbar.isShown()) {
            noConnectionSnackbar.dismiss();
        }
    }

    @Override
    public void onDisconnect()
    {
        if (noConnectionSnackbar == null) {
            // It has no action and uses LENGTH_INDEFINITE, so it stays until onConnect or
            // showConnectionError dismisses it.
            noConnectionSnackbar = showSnack(getRootView(), getString(R.string.msg_error_connection), null, null, Snackbar.LENGTH_INDEFINITE);
        }

        noConnectionSnackbar.show();
    }

    public void logoutOnly() {
        Timber.d("Logging out and clearing user prefs");
        appPreferences.loggedInWithSoicalNetwork();
        appPreferences.resetUserPrefs();
        FacebookHelper.logout();
        TwitterHelper.logout();
        TranslationDocumentUtil.deleteAttachedFiles(this);
    }

    public void logout() {
        boolean isOnBoardingFlow = appPreferences.isOnBoardingEnabled(); // cache onboarding flag before resetting user prefs
        // The push subscription is removed and preferences are cleared before navigating. The
        // onboarding flag read above decides the target: MainActivity if onboarding is on,
        // StartActivity otherwise.
        removeOneSignalSubscription();
        logoutOnly();
        if (isOnBoardingFlow) {
            startClearTop(MainActivity.class);
        }
        else {
            startClearTop(StartActivity.class);
        }
        // Finishing after the start call keeps this screen from staying in the back stack.
        finish();
    }

    private void removeOneSignalSubscription() {
        // Stops push delivery to this device and removes the user tag, so messages targeted by
        // that tag no longer match.
        OneSignal.setSubscription(false);
        OneSignal.deleteTag("userReference");
    }

    protected void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void toastLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Checks run in a fixed order: access denied, then connection issue, then a user message. A
     * null view falls back to the window's root view. For an access-denied code the outcome is a
     * toast plus logout, and retry is ignored.
     */
    public void handleAPIError(int error, String message, View view, final Runnable retry) {
        Timber.d("Handling error[" + error + "] " + message);

        if (view == null) {
            view = getWindow().getDecorView().getRootView();
        }

        if (APIErrors.isAccessDeniedError(error)) {
            handleUnauthorised();
        }
        else if (APIErrors.isConnectionIssue(error)) {
            showConnectionError(view, retry);
        }
        else {
            // If APIErrors yields no text for this code, the raw server message is shown in a
            // dialog instead.
            String errorMessage = APIErrors.getUserErrorMessage(this, error, message);
            if (!TextUtils.isEmpty(errorMessage)) {
                // With a null retry, this shows a LENGTH_LONG snackbar with no action; otherwise
                // the snackbar is indefinite and has a retry button.
                showSnack(view, errorMessage, getString(R.string.msg_action_retry), retry);
            }
            else {
                StripeActivityBase.showErrorStringDialog(this, message);
            }
        }
    }

    protected void handleUnauthorised() {
        Toast.makeText(getApplicationContext(), R.string.msg_error_unauthorised, Toast.LENGTH_SHORT).show();
        logout();
    }

    protected Snackbar showConnectionError(View view, Runnable retry) {
        // The shared no-connection snackbar is dismissed so two connection messages do not stack.
        // The snackbar returned here is not stored, so onConnect will not dismiss it.
        if (noConnectionSnackbar != null && noConnectionSnackbar.isShown()) {
            noConnectionSnackbar.dismiss();
        }
        return showSnack(view, getString(R.string.msg_error_connection), getString(R.string.msg_action_retry), retry, Snackbar.LENGTH_INDEFINITE);
    }

    public Snackbar showSnack(View rootView, String msg) {
        return showSnack(rootView, msg, null, null);
    }

    public Snackbar showSnack(View rootView, String msg, String retryButtonText, final Runnable retry) {
        // The length follows retry: showSnack(view, "msg") gives LENGTH_LONG, while passing a
        // retry keeps the snackbar until it is dismissed or its action is tapped.
        return showSnack(rootView, msg, retryButtonText, retry, retry != null ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
    }

    protected Snackbar showSnack(View rootView, String msg, String retryButtonText, final Runnable retry, int length) {
        Snackbar snackbar = Snackbar.make(rootView, msg, length);
        if (retry != null) {
            snackbar.setAction(retryButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry.run();
                }
            });
        }

        snackbar.show();

        return snackbar;
    }

    public void start(Class<? extends Activity> activity) {
        startActivity(new Intent(this, activity));
    }

    public void startAndFinish(Class<? extends Activity> activity) {
        start(activity);
        finish();
    }

    public final void startClearTop(Class<? extends Activity> activity) {
        Intent intent = new Intent(this, activity);
        // CLEAR_TOP finishes any activities above an existing instance of the target in the task,
        // instead of stacking a new copy above them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected final void startClearTop(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public final void startClearTopFirstHomeVisit(Class<? extends Activity> activity, boolean isFirstHomeVisit) {
        Intent intent = new Intent(this, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The target activity reads this boolean extra by its key.
        intent.putExtra("ShouldShowNewFeaturePopups", isFirstHomeVisit);
        startActivity(intent);
    }

    protected void hideSoftKeyboard(@Nullable View view) {
        Utils.hideSoftKeyboard(this, view == null ? getWindow().getDecorView() : view);
    }

    /**
     * Force the overflow menu button to show
     */
    protected void initForceOverflow() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false so
            // the overflow button is drawn. Any exception is swallowed, which leaves the menu
            // behaviour unchanged.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ignored) {
        }
    }

    protected View getRootView() {
        return getWindow().getDecorView().getRootView();
    }

    protected void setupDefaultActionBar() {
        setHomeAsUpIndicator(R.drawable.backspace_icon);
        setActionBarTitle();
    }

    protected void setupCustomActionBar() {
        setHomeAsUpIndicator(R.drawable.back_yellow);
        setActionBarTitle();
    }

    private void setActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(""); // to avoid title being displayed twice, by both the action bar and the custom title view
        }
        // Re-applies the current title through the setTitle override below, so it lands in the
        // custom title view when the layout has one.
        setTitle(getTitle());
    }

    public void setHomeAsUpIndicator(int resourceId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(resourceId);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setTitle(int resourceId) {
        // When the layout has textViewTitle, the text goes there and the framework title is
        // blanked; otherwise the default title handling applies.
        TextView title = (TextView) findViewById(R.id.textViewTitle);
        if (title != null) {
            title.setText(resourceId);
            super.setTitle("");
        }
        else {
            super.setTitle(resourceId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView titleTextView = (TextView) findViewById(R.id.textViewTitle);
        if (titleTextView != null) {
            titleTextView.setText(title);
            super.setTitle("");
        }
        else {
            super.setTitle(title);
        }
    }

    public void pushEvent() {
        pushEventExtras();
    }

    /**
     * Empty here. pushEvent() calls pushEventExtras(), which calls pushEvent(getScreenName(),
     * extras), so subclasses override this method and getScreenName to send real events.
     */
    public void pushEvent(String name, Object... extras) {
        // Override for base push event
    }

    public void pushEventExtras(Object... extras) {
        pushEvent(getScreenName(), extras);
    }

    public String getScreenName() {
        return null;
    }

    public AppPreferences getAppPreferences() {
        return CalmeRioApp.getInstance().getAppPreferences();
    }

    public String getSessionToken() {
        return getAppPreferences().getSessionToken();
    }

    public CalmeRioApiManager getApiManager() {
        return CalmeRioApp.getInstance().getApiManager();
    }


    protected void handleMaintenanceMode() {
        try {
            // Start Maintenance Activity
            if (!MaintenanceActivity.mMaintenanceMode) {
                MaintenanceActivity.mMaintenanceMode = true;
                Intent intent = new Intent(this, MaintenanceActivity.class);
                startActivity(intent);
            }
            finish();
        }
        catch (Exception ignored) { }
    }

    public void showKeyboard(final View view) {
        if(null != view) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // showSoftInput returns false when the view cannot take input yet. One more attempt is
            // then made 500 ms later through a Handler on the calling thread's looper, and its
            // result is ignored.
            boolean isOpened= imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            if ( !isOpened ) {
                Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 500);
            }
        }
    }

    //This method recreates the activity by restarting it with its own intent
    protected void restartActivity() {
        // Relaunches with the same intent and extras, starting the new instance before this one
        // finishes.
        startActivity(getIntent());
        finish();
    }

    /*
    Allows updates to the UI only if  the activity is not finishing
     */
    public boolean canUpdateUI() {
        return !isFinishing();
    }
}

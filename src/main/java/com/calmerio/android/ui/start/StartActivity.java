/*
 * Shows the signed-out landing screen. Its login and signup buttons both open AuthActivity and
 * differ only in the boolean passed to its intent. The activity listens on the default EventBus
 * from onCreate until onDestroy, so a login event posted elsewhere closes it.
 */
package com.calmerio.android.ui.start;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.login.AuthActivity;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.app.R;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class StartActivity extends BaseActivity {
    @Bind(R.id.startLoginButton) Button startLoginButton;
    @Bind(R.id.startSignupButton) Button startSignupButton;

    @Override protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(com.calmerio.android.R.layout.activity_start);
        ButterKnife.bind(this);
        // Registration here has to be matched by the unregister in onDestroy, or the bus keeps a
        // reference to this activity.
        EventBus.getDefault().register(this);

        View decorView = getWindow().getDecorView();

        // Lays content out behind the status bar; no other flags are set, so the bars stay
        // visible.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.startLoginButton)
    public void goToLogin() {
        // false opens AuthActivity in login mode, and true below opens it in signup mode.
        startActivity(AuthActivity.getStartingIntent(this, false));
    }

    @OnClick(R.id.startSignupButton)
    public void goToSignup() {
        startActivity(AuthActivity.getStartingIntent(this, true));
    }

    /**
     * EventBus delivers any posted Login event here, closing the landing screen once the user is
     * signed in.
     */
    public void onEvent(SystemBusEvents.Login loginEvent) {
        Timber.d("Login event detected- closing: " + getClass().getSimpleName());
        finish();
    }

    @Override public String getScreenName() {
        return "landingPage";
    }
}

/*
 * Signs in a user whose password is cleared on the stub server, starts home from the launch
 * intent, and drives the create-password banner. A weak entry must set an error on the field and
 * leave the server's password null. A valid one hides the banner, shows a toast, and stores
 * State.sha256 of the new text.
 */
package com.calmerio.android.ui.home;

import android.view.View;
import android.widget.EditText;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static com.calmerio.android.ui.start.LaunchActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreatePasswordFragmentTest {

    /** An account with no password (made through a social network): home's banner asks for one; a weak one is refused; it is set and the banner goes. */
    @Test
    public void setPasswordFromBanner() throws Exception {
        State.User user = TestUsers.signedIn("social@mail.example");
        synchronized (TestApp.server.state) {
            user.password = null;
        }
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch()).setup().get();
        final View banner = home.findViewById(R.id.create_password_container);
        TestApp.await(() -> banner.getVisibility() == View.VISIBLE);
        EditText password = home.findViewById(R.id.textViewPromoCode);

        password.setText("abc");
        home.findViewById(R.id.action_button).performClick();
        assertEquals(home.getString(R.string.valid_password), String.valueOf(password.getError()));
        // Idles the looper before checking the server, so any request the refused click posted
        // would already have run.
        shadowOf(home.getMainLooper()).idle();
        synchronized (TestApp.server.state) {
            assertNull(user.password);
        }

        password.setText("newpass456");
        home.findViewById(R.id.action_button).performClick();
        TestApp.await(() -> banner.getVisibility() == View.GONE);
        assertEquals(home.getString(R.string.password_has_been_created), ShadowToast.getTextOfLatestToast());
        synchronized (TestApp.server.state) {
            // The server keeps State.sha256 of the password rather than the text itself.
            assertEquals(State.sha256("newpass456"), user.password);
        }
    }
}

/*
 * Checks the phone-confirmation step shown before card activation. A signed-in user taps Activate
 * card on the card tab, and the screen built from the started intent shows the number and offers
 * two ways on to phone verification. Each button's intent is read back from the shadow and its
 * extras are checked. The first screen finishes when it hands on, so a second one is built from
 * the same intent to test the other button.
 */
package com.calmerio.android.ui.mycard;

import com.calmerio.android.TestUsers;
import android.content.Intent;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.home.HomeActivityTest;
import com.calmerio.android.ui.home.MyCardFragmentTest;
import com.calmerio.android.ui.verification.PhoneVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MycardNumcheckActivityTest {

    /** Activating a card with an unverified phone first shows the number in international
     *  form; "Send code" opens phone verification sending the code at once, "Edit number" opens
     *  it to change the number; both come back to activation. */
    @Test
    public void confirmsThePhoneBeforeActivation() throws Exception {
        TestUsers.signedIn("sam@example.com");
        final HomeActivity home = MyCardFragmentTest.openCardTab();
        TestApp.await(() -> MyCardFragmentTest.shows(home, "Activate card"));
        MyCardFragmentTest.click(home, "Activate card");
        Intent intent = shadowOf(home).getNextStartedActivity();

        MycardNumcheckActivity check = Robolectric.buildActivity(MycardNumcheckActivity.class, intent).setup().get();
        // The number is expected in international form with spaces, so any change to its
        // formatting breaks this assert.
        assertEquals("+44 7700 900 123", ((TextView) check.findViewById(R.id.textViewPhoneVerifValue)).getText().toString());
        MyCardFragmentTest.find(check.getWindow().getDecorView(), "Send code").performClick();
        Intent send = shadowOf(check).getNextStartedActivity();
        assertEquals(PhoneVerifyActivity.class.getName(), send.getComponent().getClassName());
        // SKIPNUM set to 1 is what tells Send code apart from Edit number, whose intent must not
        // carry it; both intents are expected to carry RETURNTOACTIVATE.
        assertEquals(1, send.getIntExtra("SKIPNUM", 0));
        assertTrue(send.getBooleanExtra("RETURNTOACTIVATE", false));
        assertTrue(check.isFinishing());

        MycardNumcheckActivity again = Robolectric.buildActivity(MycardNumcheckActivity.class, intent).setup().get();
        MyCardFragmentTest.find(again.getWindow().getDecorView(), "Edit number").performClick();
        Intent edit = shadowOf(again).getNextStartedActivity();
        assertEquals(PhoneVerifyActivity.class.getName(), edit.getComponent().getClassName());
        assertFalse(edit.hasExtra("SKIPNUM"));
        assertTrue(edit.getBooleanExtra("RETURNTOACTIVATE", false));
    }
}

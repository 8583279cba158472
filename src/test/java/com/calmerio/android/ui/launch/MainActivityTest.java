/*
 * Walks MainActivity's welcome pager, a welcome page followed by four benefit pages, checking
 * which screen each button opens, how the Next row, button labels and terms text change per page,
 * and that each link in the terms text opens InfoActivity for a terms page type. The foglio toggle
 * is switched on before the activity is built from the launch intent, which gives the terms text
 * its second link. The helpers read from the activity the test method builds.
 */
package com.calmerio.android.ui.launch;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.ui.home.InfoActivity;
import com.calmerio.android.ui.login.AuthActivity;
import com.calmerio.android.ui.signup.JoinUsActivity;
import com.calmerio.android.ui.views.TextViewLinkHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calmerio.android.ui.start.LaunchActivityTest.launch;
import static com.calmerio.android.ui.start.LaunchActivityTest.target;
import static com.calmerio.android.ui.start.LaunchActivityTest.toggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    /**
     * Idles the main looper so posted work runs, then returns the started activity's class name
     * through target, or null when the tap only moved the pager.
     */
    private String click(int id) {
        main.findViewById(id).performClick();
        shadowOf(main.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : target(next);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Welcome page, then four benefit pages walked with Next; the buttons and the terms text follow the page; its links (two with the foglio toggle on) open the terms. */
    @Test
    public void pagesButtonsAndTermsLinks() throws Exception {
        toggle("foglioAndroid", true);
        main = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
        ViewPager pager = main.findViewById(R.id.welcomeViewPager);
        // Five pages: the welcome page at index 0 and benefit pages 1 to 4.
        assertEquals(5, pager.getAdapter().getCount());
        // The welcome page has no Next row; its own buttons lead to sign-up and login.
        assertEquals(View.GONE, main.findViewById(R.id.layoutNext).getVisibility());
        assertEquals(JoinUsActivity.class.getName(), click(R.id.startSignupButton));
        assertEquals(AuthActivity.class.getName(), click(R.id.startLoginButton));

        pager.setCurrentItem(1);
        // Idling lets the page-change handling update the buttons and terms text before they are
        // read.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutNext).getVisibility());
        assertEquals(main.getString(R.string.next), text(R.id.nextButton));
        assertTrue(text(R.id.termsAndConditionsTextView).startsWith("By tapping " + main.getString(R.string.create_an_account)));
        TextView terms = main.findViewById(R.id.termsAndConditionsTextView);
        URLSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class);
        int[] termsPages = {InfoActivity.T_AND_C_TOP_LEVEL, InfoActivity.FOGLIO_TERMS};
        // One link per terms page type, matched in the order the spans are returned.
        assertEquals(termsPages.length, links.length);
        for (int i = 0; i < links.length; i++) {
            // The tapped link as the screen's link handler gets it (text is not measured here).
            ((TextViewLinkHandler) terms.getMovementMethod()).onLinkClick(links[i].getURL());
            Intent info = shadowOf(main).getNextStartedActivity();
            assertEquals(InfoActivity.class.getName(), target(info));
            // A default of -1 makes a missing extra fail the comparison.
            assertEquals(termsPages[i], info.getIntExtra(InfoActivity.EXTRA_TYPE, -1));
        }

        assertEquals(JoinUsActivity.class.getName(), click(R.id.createAccountButton));
        // Each Next moves the pager one page, to 2, 3 and then 4, without starting an activity.
        for (int page = 2; page <= 4; page++) {
            assertEquals(null, click(R.id.nextButton));
            assertEquals(page, pager.getCurrentItem());
        }
        // On the last page the labels change and Next takes over sign-up.
        assertEquals(main.getString(R.string.already_have_an_account), text(R.id.createAccountButton));
        assertTrue(text(R.id.termsAndConditionsTextView).startsWith("By tapping " + main.getString(R.string.begin_your_journey)));
        assertEquals(JoinUsActivity.class.getName(), click(R.id.nextButton));
        assertEquals(AuthActivity.class.getName(), click(R.id.createAccountButton));
        main.onBackPressed();
        // Back on page 4 steps the pager back to page 3 instead of leaving the screen.
        assertEquals(3, pager.getCurrentItem());
    }
}

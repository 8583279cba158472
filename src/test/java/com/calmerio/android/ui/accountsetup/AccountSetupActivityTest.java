/*
 * Walks the account setup flow by hand. Each answer is typed into the current page of the vertical
 * pager and Next is clicked, then the test checks the following question, the progress bar and the
 * stored answer. After the last question the pager hides, the GDPR card and then the legal card
 * are confirmed, and log-in starts. The helpers find the visible page's view and click within it.
 */
package com.calmerio.android.ui.accountsetup;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.ui.login.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSetupActivityTest {

    /**
     * Set by the test before any helper runs, and read by every helper.
     */
    private AccountSetupActivity activity;

    /** The view of the page now shown. */
    private View page() {
        // The fragment manager can hold several pages at once, so the visible one is the fragment
        // whose "position" argument equals the pager's current item.
        int current = ((VerticalViewPager) activity.findViewById(R.id.verticalViewPager)).getCurrentItem();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == current) return f.getView();
        }
        throw new AssertionError("no page " + current);
    }

    private String question() {
        return ((TextView) page().findViewById(R.id.accountSetupTextViewQuestion)).getText().toString();
    }

    private void click(int id) {
        page().findViewById(id).performClick();
        // Idles the main looper so work the click posts has finished before the next assertion.
        shadowOf(activity.getMainLooper()).idle();
    }

    private void answer(String text) {
        ((EditText) page().findViewById(R.id.accountSetupEditText)).setText(text);
        click(R.id.accountSetupNextButton);
    }

    /** Nothing in the app starts it: launched directly. Its XML's questions and answers, then the GDPR and legal cards, then log-in. */
    @Test
    public void questionsThenGdprAndLegalCards() {
        activity = Robolectric.buildActivity(AccountSetupActivity.class).setup().get();
        ProgressBar progress = activity.findViewById(R.id.accountSetupProgressBar);
        // Progress rises by 20 per question across five questions: 20 on the first, 40 on the
        // second, and 100 on the fifth, the password.
        assertEquals(20, progress.getProgress());
        assertEquals(activity.getString(R.string.first_name_question), question());
        assertFalse(page().findViewById(R.id.accountSetupNextButton).isEnabled());
        answer("Sam");
        assertEquals("Sam", activity.getSharedPreferences("calmerio_prefs", Context.MODE_PRIVATE).getString("user_first_name", null));

        assertEquals("When were you born?", question());
        assertEquals(40, progress.getProgress());
        // Back on the first page, Previous is disabled. Next then returns to the date question.
        click(R.id.accountSetupPreviousButton);
        assertFalse(page().findViewById(R.id.accountSetupPreviousButton).isEnabled());
        click(R.id.accountSetupNextButton);
        EditText date = page().findViewById(R.id.accountSetupEditText);
        // Typing two digits makes the field append the slash, so the date is formatted as it is
        // typed.
        date.setText("12");
        assertEquals("12/", date.getText().toString());
        answer("12/05/1990");

        // From here on, questions embed the first name stored from the first answer.
        assertEquals("Sam, are you male or female?", question());
        assertFalse(page().findViewById(R.id.accountSetupNextButton).isEnabled());
        click(R.id.accountSetupButtonGenderF);
        click(R.id.accountSetupNextButton);
        assertEquals("What is your mobile number, Sam?", question());
        answer("07700900123");
        assertEquals("Finally, Sam, choose a password.", question());
        assertEquals(100, progress.getProgress());
        answer("secret123");

        assertEquals(View.GONE, activity.findViewById(R.id.verticalViewPager).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gdprCardView).getVisibility());
        activity.findViewById(R.id.gdprConfirmButton).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.gdprCardView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.legalCardView).getVisibility());
        activity.findViewById(R.id.legalConfirmButton).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

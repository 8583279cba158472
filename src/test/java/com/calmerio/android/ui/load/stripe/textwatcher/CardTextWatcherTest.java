/*
 * Checks CardTextWatcher on a plain EditText: typed digits are grouped in fours, and pasted text
 * is cut down to sixteen digits.
 */
package com.calmerio.android.ui.load.stripe.textwatcher;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A card number is kept as up to 16 digits in groups of four. */
@RunWith(RobolectricTestRunner.class)
public class CardTextWatcherTest {

    @Test
    public void groupsDigitsInFoursAndDropsTheRest() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new CardTextWatcher(field));
        // Appending one character at a time calls the watcher after each keystroke, as typing
        // would.
        for (char c : "42424".toCharArray()) {
            field.append(String.valueOf(c));
        }
        assertEquals("4242 4", field.getText().toString());
        // Dashes, letters and spaces are dropped. The trailing "12" falls past sixteen digits and
        // is cut off.
        field.setText("4000-0566 5566a5556 12");
        assertEquals("4000 0566 5566 5556", field.getText().toString());
        // The cursor ends after the text: 16 digits plus 3 spaces is 19.
        assertEquals(19, field.getSelectionStart());
    }
}

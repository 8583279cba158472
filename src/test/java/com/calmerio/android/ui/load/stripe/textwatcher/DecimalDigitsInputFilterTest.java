package com.calmerio.android.ui.load.stripe.textwatcher;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The load amount takes at most 8 digits before the point and 2 after ("." or ","). */
@RunWith(RobolectricTestRunner.class)
public class DecimalDigitsInputFilterTest {

    @Test
    public void refusesEditsPastTheDigitLimits() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(8, 2)});
        field.append("12345678");
        field.append("9");
        assertEquals("12345678", field.getText().toString());
        field.append(",5");
        field.append("0");
        field.append("1");
        field.append(".");
        assertEquals("12345678,50", field.getText().toString());
        // A currency symbol is not counted, a ninth digit before the point still is.
        field.getText().insert(0, "€");
        field.getText().insert(1, "1");
        assertEquals("€12345678,50", field.getText().toString());
        field.getText().delete(1, 2);
        field.getText().insert(5, ".");
        assertEquals("€2345678,50", field.getText().toString());
    }
}

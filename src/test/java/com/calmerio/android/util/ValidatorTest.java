/*
 * Calls Validator's static checks directly with Editables built by t(). It passes either the
 * shared field, to see the error a check sets, or null with error id 0 when only the boolean
 * result matters. Each test covers one family of rules, with values placed just inside and just
 * outside each limit.
 */
package com.calmerio.android.util;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.calmerio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The form rules the sign-up, log-in, load and swap screens check with. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    /**
     * JUnit makes a new instance for each test, so a fresh field starts each test; within a test,
     * later asserts see whatever earlier calls set.
     */
    private final EditText field = new EditText(RuntimeEnvironment.getApplication());

    /**
     * Keeps null as null so that the checks' handling of null input can be tested.
     */
    private static Editable t(String text) {
        return text == null ? null : new SpannableStringBuilder(text);
    }

    @Test
    public void emailMustBeWholeAddressAndMarksTheField() {
        // Spaces around the address are accepted, and the passing check leaves no error on the
        // fresh field.
        assertTrue(Validator.validateEmail(t(" jo@example.com "), field, R.string.msg_login_email_invalid));
        assertNull(field.getError());
        // Any text after the address fails, and so does an address without "@".
        assertFalse(Validator.validateEmail(t("jo@example.com x"), null, 0));
        assertFalse(Validator.validateEmail(t("jo.example.com"), null, 0));
        assertFalse(Validator.validateEmail(t("jo@"), field, R.string.msg_login_email_invalid));
        assertEquals(field.getContext().getString(R.string.msg_login_email_invalid), field.getError().toString());
        // Error id 0 marks the field without a message.
        assertFalse(Validator.validateNotEmpty(t("   "), field, 0));
        assertEquals("", field.getError().toString());
    }

    @Test
    public void passwordNeedsEightCharactersALetterAndADigit() {
        // Exactly eight characters passes and seven fails; letters only or digits only also fail.
        assertTrue(Validator.validatePassword(t("abcdefg1"), null, 0));
        assertFalse(Validator.validatePassword(t("abcdef1"), null, 0));
        assertFalse(Validator.validatePassword(t("abcdefgh"), null, 0));
        assertFalse(Validator.validatePassword(t("12345678"), null, 0));
    }

    /** Names are 2 to 40 characters (30 for a first name on one screen), spaces around not counted. */
    @Test
    public void nameLengthsCountTrimmedText() {
        // " Al " trims to 2 characters and passes a minimum of 2, while " A  " trims to 1 and
        // fails.
        assertTrue(Validator.validateMinLength(t(" Al "), null, 2, 0));
        assertFalse(Validator.validateMinLength(t(" A  "), null, 2, 0));
        String forty = "Abcdefghij" + "abcdefghij" + "abcdefghij" + "abcdefghij";
        // Forty characters plus two trailing spaces trims to 40 and passes; forty-one fails.
        assertTrue(Validator.validateMaxLength(t(forty + "  "), null, 40, 0));
        assertFalse(Validator.validateMaxLength(t(forty + "k"), null, 40, 0));
        // A null value fails instead of throwing.
        assertFalse(Validator.validateNotEmpty(null, null, 0));
    }

    @Test
    public void postcodeAndNumberCharacters() {
        // Letters, digits, spaces and dashes pass, while ";" fails.
        assertTrue(Validator.validateIllegalChars(t("SW1A 1AA"), null, 0));
        assertTrue(Validator.validateIllegalChars(t("D02-X285"), null, 0));
        assertFalse(Validator.validateIllegalChars(t("SW1A;1AA"), null, 0));
        assertTrue(Validator.validateIsNumber(t("123"), null, 0));
        assertFalse(Validator.validateIsNumber(t("12a"), null, 0));
        // A decimal point makes the value not a number.
        assertFalse(Validator.validateIsNumber(t("1.5"), null, 0));
    }

    /** A phone number may hold "+", spaces and dashes; its length counts digits only. */
    @Test
    public void phoneFormAndDigitCount() {
        assertTrue(Validator.validateIsPhoneNumber(t("+44 7700 900123"), null, 0));
        assertFalse(Validator.validateIsPhoneNumber(t("call me"), null, 0));
        // "+44 770 090" holds eight digits (4,4,7,7,0,0,9,0) and meets the minimum of 8; dropping
        // the last 0 leaves seven.
        assertTrue(Validator.validateMinPhoneLength(t("+44 770 090"), null, 8, 0));
        assertFalse(Validator.validateMinPhoneLength(t("+44 770 09"), null, 8, 0));
    }

    /** Amounts: up to two decimals, "," or "." as separator, limits inclusive; non-numbers fail. */
    @Test
    public void amountsAndLimits() {
        // A leading separator with no integer part, as in ".5", is accepted.
        for (String ok : new String[] {"12", "12.5", "12,50", ".5"}) assertTrue(ok, Validator.validateIsCurrency(t(ok), null, 0));
        // Three decimals, two separators, a sign, an exponent, an empty value and a currency
        // symbol each fail.
        for (String bad : new String[] {"12.345", "1.2.3", "-5", "1e3", "", "€5"}) assertFalse(bad, Validator.validateIsCurrency(t(bad), null, 0));
        // "10,00" is read as 10 with a comma decimal; equal to the minimum passes, so the limit is
        // inclusive.
        assertTrue(Validator.validateMinValue(t("10,00"), null, 10, 0));
        assertFalse(Validator.validateMinValue(t("9,99"), null, 10, 0));
        // Text that is not a number fails the minimum check rather than throwing.
        assertFalse(Validator.validateMinValue(t("ten"), null, 10, 0));
        assertTrue(Validator.validateMaxValue(t("3000"), null, 3000, 0));
        assertFalse(Validator.validateMaxValue(t("3000.01"), null, 3000, 0));
        // The float overloads apply the same inclusive limits.
        assertFalse(Validator.validateMinValue(9.99f, null, 10, 0));
        assertFalse(Validator.validateMaxValue(3000.5f, null, 3000, 0));
        assertTrue(Validator.validateMinValue(t("7.5"), null, 7.5f, "min"));
        // This overload takes the message itself instead of a resource id and sets it as the
        // field's error.
        assertFalse(Validator.validateMinValue(t("7.49"), field, 7.5f, "min"));
        assertEquals("min", field.getError().toString());
        // A shown value counts as filled in once it holds a digit.
        assertTrue(Validator.validateAmount("€1,234.50"));
        assertTrue(Validator.validateAmount("21/06/19"));
        // "+tap" holds no digit, so it counts as not filled in; null also fails.
        assertFalse(Validator.validateAmount("+tap"));
        assertFalse(Validator.validateAmount(null));
    }

    @Test
    public void dateOfBirthMustBeEighteenYearsAgoOrEarlier() {
        Calendar adult = Calendar.getInstance();
        // Exactly 18 years ago today passes; one day later, as in minor, fails with an error text
        // that contains "18".
        adult.add(Calendar.YEAR, -18);
        assertTrue(Validator.validateDateOfBirth(adult, field));
        assertNull(field.getError());
        Calendar minor = (Calendar) adult.clone();
        minor.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(Validator.validateDateOfBirth(minor, field));
        assertTrue(field.getError().toString().contains("18"));
        Calendar future = Calendar.getInstance();
        future.add(Calendar.YEAR, 1);
        // A future date and a null date both fail; the field may be null.
        assertFalse(Validator.validateDateOfBirth(future, null));
        assertFalse(Validator.validateDateOfBirth(null, null));
    }
}

/*
 * Builds the limits page from the fal_limits layout. Six containers are bound, then a preference
 * flag chooses which of two row sets fills them. Every row goes through a chain of addRow
 * overloads that ends in the five-argument method, which builds a LimitsAndFeesRow from title,
 * description, description colour and value and appends it. The flag-on set adds usage
 * descriptions, some coloured orange or red, while the other set has values only. Both sets are
 * fixed strings in the code.
 */
package com.calmerio.android.ui.mycard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.ui.views.LimitsAndFeesRow;

/**
 * Limits Fragment
 */
public class LimitsFragment extends Fragment {

    // region Butter Knife

    @Bind(R.id.falLoadLimits)
    LinearLayout loadLimits;

    @Bind(R.id.falSwapLimits)
    LinearLayout swapLimits;

    @Bind(R.id.falTransferLimits)
    LinearLayout transferLimits;

    @Bind(R.id.falLimitsAbroad)
    LinearLayout abroadLimits;

    @Bind(R.id.falLimitsOutside)
    LinearLayout outsideLimits;

    @Bind(R.id.falLimitsDomestic)
    LinearLayout domesticLimits;

    // endregion

    private final int DESC_DEFAULT = R.color.greeny_blue;
    /**
     * These hold colour resource ids, not resolved colours, and are passed to setDescColor as
     * given; DESC_DEFAULT is used whenever a call names no colour.
     */
    private final int DESC_ORANGE = R.color.dark_orange_fill;
    private final int DESC_RED = R.color.error_text;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fal_limits, container, false);

        // Must come before either init method, since both write into the six container fields.
        ButterKnife.bind(this, view);

        // The flag is read each time onCreateView runs, so a changed preference shows the next
        // time the view is built.
        if (CalmeRioApp.getInstance().getAppPreferences().isLimitsDynamicEnabled()) {
            initLimits();
        } else {
            initFakeLimits();
        }

        return view;
    }

    /**
     * Every row here uses the three-argument addRow, so each description is empty and uses
     * DESC_DEFAULT.
     */
    private void initFakeLimits() {
        addRow(loadLimits, "Min. load", "\u00A310 / \u20AC15 / NKr100\nSKr100 / DKr100");
        addRow(loadLimits, "Max single load", "\u00A33,000");
        addRow(loadLimits, "Max daily load attempts", "5");
        addRow(loadLimits, "Max annual load amount", "\u00A315,000");
        addRow(loadLimits, "Max total balance", "\u00A36,000");

        addRow(swapLimits, "GBP", "\u00A35");
        addRow(swapLimits, "EUR", "\u20AC6");
        addRow(swapLimits, "USD", "$7.50");
        addRow(swapLimits, "AUD", "A$10");
        addRow(swapLimits, "CAD", "C$10");
        addRow(swapLimits, "CHF", "fr10");
        addRow(swapLimits, "DKK", "DKr50");
        addRow(swapLimits, "HKD", "HK$100");
        addRow(swapLimits, "HUF", "Ft2,000");
        addRow(swapLimits, "ILS", "\u20AA20");
        addRow(swapLimits, "JPY", "\u00A51,000");
        addRow(swapLimits, "NOK", "NKr50");
        addRow(swapLimits, "NZD", "NZ$10");
        addRow(swapLimits, "PLN", "z\u014225");
        addRow(swapLimits, "SEK", "SKr50");
        addRow(swapLimits, "SGD", "S$10");
        addRow(swapLimits, "TRY", "\u20BA20");
        addRow(swapLimits, "ZAR", "R100");

        addRow(transferLimits, "Monthly send transfer limit", "\u00A32,000");
        addRow(transferLimits, "Monthly receive transfer limit", "\u00A32,000");

        addRow(abroadLimits, "Max transactions", "15");
        addRow(abroadLimits, "Max ATM withdrawals", "2");
        addRow(abroadLimits, "Max ATM withdrawal amount", "\u00A3500");

        addRow(outsideLimits, "Max daily transactions", "15");
        addRow(outsideLimits, "Max daily ATM withdrawals", "2");
        addRow(outsideLimits, "Max ATM withdrawal amount", "\u00A3400");

        addRow(domesticLimits, "Max ATM withdrawal amount", "\u00A3200");
        addRow(domesticLimits, "Max spending amount", "\u00A3150");
    }

    /**
     * Rows given a description show usage beside the limit. The colour is chosen per call: every
     * row at 0 remaining passes DESC_RED, some partly used rows pass DESC_ORANGE, and the rest
     * fall back to DESC_DEFAULT. For example, "6 remaining" of 15 stays default, while "£200
     * remaining" of £500 is orange.
     */
    private void initLimits() {
        addRow(loadLimits, "Min. load", "\u00A310 / \u20AC15 / NKr100\nSKr100 / DKr100");
        addRow(loadLimits, "Max single load", "\u00A33,000");
        addRow(loadLimits, "Max daily load attempts", "0 remaining", "5", DESC_RED);
        addRow(loadLimits, "Max annual load amount", "\u00A3988.56 remaining", "\u00A315,000", DESC_ORANGE);
        addRow(loadLimits, "Max total balance", "\u00A3356.00 currently in use", "\u00A36,000");

        // The swap rows match those in initFakeLimits and carry no description.
        addRow(swapLimits, "GBP", "\u00A35");
        addRow(swapLimits, "EUR", "\u20AC6");
        addRow(swapLimits, "USD", "$7.50");
        addRow(swapLimits, "AUD", "A$10");
        addRow(swapLimits, "CAD", "C$10");
        addRow(swapLimits, "CHF", "fr10");
        addRow(swapLimits, "DKK", "DKr50");
        addRow(swapLimits, "HKD", "HK$100");
        addRow(swapLimits, "HUF", "Ft2,000");
        addRow(swapLimits, "ILS", "\u20AA20");
        addRow(swapLimits, "JPY", "\u00A51,000");
        addRow(swapLimits, "NOK", "NKr50");
        addRow(swapLimits, "NZD", "NZ$10");
        addRow(swapLimits, "PLN", "z\u014225");
        addRow(swapLimits, "SEK", "SKr50");
        addRow(swapLimits, "SGD", "S$10");
        addRow(swapLimits, "TRY", "\u20BA20");
        addRow(swapLimits, "ZAR", "R100");

        // The four-argument form sets a description but no colour, so DESC_DEFAULT applies.
        addRow(transferLimits, "Monthly send transfer limit", "\u00A32,000 remaining", "\u00A32,000");
        addRow(transferLimits, "Monthly receive transfer limit", "\u00A31,000 remaining", "\u00A32,000", DESC_ORANGE);

        addRow(abroadLimits, "Max transactions", "6 remaining", "15");
        addRow(abroadLimits, "Max ATM withdrawals", "0 remaining", "2", DESC_RED);
        addRow(abroadLimits, "Max ATM withdrawal amount", "\u00A3200 remaining", "\u00A3500", DESC_ORANGE);

        addRow(outsideLimits, "Max daily transactions", "6 remaining", "15");
        addRow(outsideLimits, "Max daily ATM withdrawals", "0 remaining", "2", DESC_RED);
        addRow(outsideLimits, "Max ATM withdrawal amount", "\u00A3150 remaining", "\u00A3400", DESC_ORANGE);

        addRow(domesticLimits, "Max ATM withdrawal amount", "\u00A30 remaining", "\u00A3200", DESC_RED);
        addRow(domesticLimits, "Max spending amount", "\u00A3100 remaining", "\u00A3150", DESC_ORANGE);
    }

    /**
     * The shortest form: addRow(swapLimits, "GBP", value) becomes addRow(swapLimits, "GBP", "",
     * value, DESC_DEFAULT).
     */
    private void addRow(LinearLayout parent, String title, String value) {
        addRow(parent, title, "", value, DESC_DEFAULT);
    }

    /**
     * Keeps the description but falls back to the default colour.
     */
    private void addRow(LinearLayout parent, String title, String desc, String value) {
        addRow(parent, title, desc, value, DESC_DEFAULT);
    }

    /**
     * All rows end here. Each row is built on the fragment's context and appended after the
     * existing children, so rows appear in call order within each container.
     */
    private void addRow(LinearLayout parent, String title, String desc, String value, int descColor) {
        LimitsAndFeesRow row = new LimitsAndFeesRow(getContext());
        row.setTitle(title);
        row.setDesc(desc);
        row.setDescColor(descColor);
        row.setValue(value);
        parent.addView(row);
    }
}

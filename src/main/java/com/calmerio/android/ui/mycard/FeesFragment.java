/*
 * Builds the fees page. The fal_fees layout is inflated, its three containers are bound, and
 * initFees fills them with LimitsAndFeesRow items made from fixed title and amount strings. The
 * swap rows use the positional addRow, which inserts each row two children before the end of the
 * container, so they land ahead of the layout's last two children. The additional-fee and ATM rows
 * are appended at the end.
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
import com.calmerio.android.ui.views.LimitsAndFeesRow;

/**
 * Fees Fragment
 */
public class FeesFragment extends Fragment {

    // region Butter Knife
    @Bind(R.id.falSwapFees)
    LinearLayout swapFees;

    @Bind(R.id.falAdditionalFees)
    LinearLayout additionalFees;

    @Bind(R.id.falATMFees)
    LinearLayout atmFees;

    // endregion

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(
                R.layout.fal_fees, container, false);

        // Must come before initFees, which reads the three container fields.
        ButterKnife.bind(this, view);

        initFees();

        return view;
    }

    private void initFees() {
        // Each swap row goes two children before the end at the time of its call, so later rows
        // follow earlier ones. With three existing children, the first row goes to index 1, the
        // count becomes four, and the next goes to index 2. The container needs at least two
        // existing children for the index to stay non-negative.
        addRow(swapFees, "Smart Swap", "2% *", 2);
        addRow(swapFees, "Immediate Swap", "2% *", 2);
        addRow(swapFees, "3 Days Swap", "1.3%", 2);
        addRow(swapFees, "7 Days Swap", "1%", 2);

        // These rows go through the appending overload, so they follow the layout's own children
        // in call order.
        addRow(additionalFees, "Replacement card", "\u00A34.95");
        addRow(additionalFees, "Chargeback fee", "\u00A310");
        addRow(additionalFees, "Administration fee 1", "-");
        addRow(additionalFees, "Refund fee", "\u00A35");
        addRow(additionalFees, "Stamp duty 2", "\u20AC5");

        addRow(atmFees, "AUD below A$350", "A$3");
        addRow(atmFees, "CAD below C$300", "C$3");
        addRow(atmFees, "CHF below CHF300", "fr2.25");
        addRow(atmFees, "DKK below DKr2,000", "DKr15");
        addRow(atmFees, "EUR below €200", "€1.75");
        addRow(atmFees, "GBP below £200", "£1.50");
        addRow(atmFees, "HKD below HK$2,000", "HK$20");
        addRow(atmFees, "HUF below Ft80,000", "Ft600");
        addRow(atmFees, "ILS below ₪1,000", "₪8");
        addRow(atmFees, "JPY below ¥30,000", "¥275");
        addRow(atmFees, "NOK below NKr2,000", "NKr15");
        addRow(atmFees, "NZD below NZ$400", "NZ$3");
        addRow(atmFees, "PLN below zł500", "zł8");
        addRow(atmFees, "SEK below SKr2,000", "SKr15");
        addRow(atmFees, "SGD below S$400", "S$3");
        addRow(atmFees, "TRY below ₺1000", "₺6");
        addRow(atmFees, "USD below $200", "$2.25");
        addRow(atmFees, "ZAR below R3,500", "R25");
    }

    // inserts the row the given number of positions before the end of the parent
    private void addRow(LinearLayout parent, String title, String fees, int index) {
        LimitsAndFeesRow row = new LimitsAndFeesRow(getContext());
        row.setTitle(title);
        // The description is always set empty on fee rows, so only the title and the amount are
        // shown.
        row.setDesc("");
        row.setValue(fees);
        parent.addView(row, parent.getChildCount() - index);
    }

    /**
     * Same row setup as the positional overload, but the row is appended after all existing
     * children of parent.
     */
    private void addRow(LinearLayout parent, String title, String fees) {
        LimitsAndFeesRow row = new LimitsAndFeesRow(getContext());
        row.setTitle(title);
        row.setDesc("");
        row.setValue(fees);
        parent.addView(row);
    }

}

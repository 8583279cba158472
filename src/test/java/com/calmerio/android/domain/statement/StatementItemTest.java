/*
 * Builds one JSON object per statement type and turns it into a StatementItem with
 * StatementItemFactory. Each item is written as a Parcelable and read back, checking that the type
 * name and the common fields survive. Type-specific fields are checked only where the read item is
 * a Spend or a Swap.
 */
package com.calmerio.android.domain.statement;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Statement items as the activity list reads them, sent on through a Parcel as an intent extra is. */
@RunWith(RobolectricTestRunner.class)
public class StatementItemTest {

    @Test
    public void eachTypeComesBackFromAParcelAsItself() throws Exception {
        String[] types = {"spend", "decline", "refund", "load", "promotion_load", "fee", "exchange_fee",
                "card_adjustment", "cash_disbursement", "transfer", "reward", "swap"};
        for (String type : types) {
            // One set of fields serves all twelve types, merchant and amountTo included.
            JSONObject json = new JSONObject().put("type", type).put("id", 7).put("status", "completed")
                    .put("amount", -20).put("currency", "GBP").put("merchant", "Cafe").put("amountTo", 12.5);
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(new StatementItemFactory().createItem(json), 0);
            parcel.setDataPosition(0);
            // writeParcelable records the concrete class, so readParcelable recreates that
            // subclass, which the instanceof checks below rely on.
            StatementItem item = parcel.readParcelable(StatementItem.class.getClassLoader());
            assertEquals(type, item.getTypeName());
            assertEquals(type, 7, item.getId());
            assertEquals(type, "completed", item.getStatus());
            assertEquals(type, -20, item.getAmount(), 0);
            if (item instanceof Spend) {
                assertEquals(type, "Cafe", ((Spend) item).getMerchant());
            }
            if (item instanceof Swap) {
                assertEquals(12.5, ((Swap) item).getAmountTo(), 0);
            }
        }
    }
}

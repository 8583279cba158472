/*
 * Turns a JSON array of statement entries into model objects. parseStatementList walks the array
 * and hands each object to createItem, which picks a subclass by the "type" string and lets its
 * parse fill the fields. Smart swap entries pass only when the app preference enables them, and an
 * entry that fails to parse is logged and left out without stopping the rest.
 */
package com.calmerio.android.domain.statement;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.ui.home.walletactivities.SmartSwap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class StatementItemFactory {

    public List<StatementItem> parseStatementList(JSONArray statementItemsArray) {
        List<StatementItem> statementItems = new ArrayList<>();
        // Read once before the loop, so every entry in one call sees the same setting.
        boolean isSmartSwapEnabled = CalmeRioApp.getInstance().getAppPreferences().isSmartSwapEnabled();
        for (int i = 0; i < statementItemsArray.length(); i++) {
            try {
                JSONObject statementItem = statementItemsArray.getJSONObject(i);
                String type = statementItem.optString("type");
                // With the preference off, "smartswap" entries are skipped; every other type,
                // known or not, goes to createItem.
                if (type.equals(StatementItem.TYPE_SMART_SWAP)) {
                    if (isSmartSwapEnabled) {
                        statementItems.add(createItem(statementItem));
                    }
                } else {
                    // A null from createItem for an unrecognised type is added as is.
                    statementItems.add(createItem(statementItem));
                }
            } catch (Exception e) {
                Timber.d("parsing execption:"+e);
            }
        }
        return statementItems;
    }

    /**
     * Returns null for a type outside the switch, including a missing type, which optString reads
     * as the empty string.
     */
    public StatementItem createItem(JSONObject jsonObject) {
        String type = jsonObject.optString("type");

        StatementItem statementItem = null;

        switch (type) {
            case StatementItem.TYPE_ADJUSTMENT:
                statementItem = new CashAdjustment().parse(jsonObject);
                break;
            case StatementItem.TYPE_DISBURSEMENT:
                statementItem = new CashDisbursement().parse(jsonObject);
                break;
            case StatementItem.TYPE_FEE:
                statementItem = new Fee().parse(jsonObject);
                break;
            case StatementItem.TYPE_EXCHANGE_FEE:
                statementItem = new ExchangeFee().parse(jsonObject);
                break;
            case StatementItem.TYPE_LOAD:
                statementItem = new Load().parse(jsonObject);
                break;
            case StatementItem.TYPE_DECLINE:
                statementItem = new Decline().parse(jsonObject);
                break;
            case StatementItem.TYPE_REWARD:
                statementItem = new Reward().parse(jsonObject);
                break;
            case StatementItem.TYPE_PROMO:
                statementItem = new PromotionLoad().parse(jsonObject);
                break;
            case StatementItem.TYPE_REFUND:
                statementItem = new Refund().parse(jsonObject);
                break;
            case StatementItem.TYPE_SPEND:
                statementItem = new Spend().parse(jsonObject);
                break;
            case StatementItem.TYPE_SWAP:
                statementItem = new Swap().parse(jsonObject);
                break;
            case StatementItem.TYPE_TRANSFER:
                statementItem = new Transfer().parse(jsonObject);
                break;
            case StatementItem.TYPE_SMART_SWAP:
                statementItem = new SmartSwap().parse(jsonObject);
                break;
        }

        return statementItem;
    }
}

package com.calmerio.android.domain.statement;

import org.json.JSONObject;

/**
 * Statement entry for "reward", e.g. the bonus for inviting a friend. Only the base item's fields
 * are shown.
 */
public class Reward extends StatementItem {

    public Reward() {
    }

    @Override
    public String getTypeName() {
        return TYPE_REWARD;
    }

    @Override
    public StatementItem parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        return this;
    }
}

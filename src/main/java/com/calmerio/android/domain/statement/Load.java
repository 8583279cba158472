package com.calmerio.android.domain.statement;

import org.json.JSONObject;

public class Load extends StatementItem {

    private String status;
    /**
     * Shadows the base id, so getId here returns this copy, which parse reads from the same "id"
     * key.
     */
    private int id;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public StatementItem parse(JSONObject jsonObject) {
        // Base fields must be filled first; the lines below then read the same keys into these
        // shadowing fields.
        super.parse(jsonObject);

        status = jsonObject.optString("status");
        id = jsonObject.optInt("id");
        return this;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String getTypeName() {
        return TYPE_LOAD;
    }
}

/*
 * Gson wrapper that maps the response's "exported" JSON object onto an Exported value; @Expose
 * keeps the field when Gson skips fields not marked with it.
 */
package com.calmerio.android.ui.export;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExportData {

    @Expose
    @SerializedName("exported")
    private Exported exported;

    public ExportData() {
    }

    public ExportData(Exported exported) {
        this.exported = exported;
    }

    public Exported getExported() {
        return exported;
    }

    public void setExported(Exported exported) {
        this.exported = exported;
    }

}

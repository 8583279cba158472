package com.calmerio.android.ui.export;

/**
 * An exported statement from activity/export: the file name to save under and its CSV text.
 */
public class Exported {

    private String filename;
    private String content;

    public String getContent() {
        return content;
    }

    public String getFilename() {
        return filename;
    }
}

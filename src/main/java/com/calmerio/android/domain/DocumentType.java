/*
 * One document option: a name, a title key, the number of files it takes (minFiles to maxFiles),
 * and a map from string keys to chosen file Uris.
 */
package com.calmerio.android.domain;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;

public class DocumentType {
    public String name;
    public int minFiles;
    public int maxFiles;
    public String titleKey;
    List<String> descriptionKeys;
    /**
     * Starts empty, so it is not null unless something replaces it.
     */
    HashMap<String,Uri> fileUris = new HashMap<>();
}

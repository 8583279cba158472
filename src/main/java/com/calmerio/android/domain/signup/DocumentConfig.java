/*
 * Gson fills each field by its Java name, since none of them is annotated.
 */
package com.calmerio.android.domain.signup;

import com.calmerio.android.domain.Document;

import java.util.List;

public class DocumentConfig {
    public List<Document> documents;
    public int maxFileSize;
    public String country;
    List<String> fileTypes;
}

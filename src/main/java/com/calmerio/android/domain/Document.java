/*
 * Public, mutable model of a required document: its display keys, a name, the DocumentTypes to
 * choose from and the one chosen.
 */
package com.calmerio.android.domain;

import java.util.List;

public class Document {
    public String descriptionKey;
    public String titleKey;
    public String name;
    public DocumentType selectedDocument;
    public List<DocumentType> documentTypes;
}

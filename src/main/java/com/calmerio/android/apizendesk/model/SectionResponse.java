/*
 * Answer carrying the list of help-centre sections, read through getSections; the list is null
 * when absent.
 */
package com.calmerio.android.apizendesk.model;

import java.util.List;

public class SectionResponse extends ZendeskResponse {

    private List<Section> sections;

    public List<Section> getSections() {
        return sections;
    }
}

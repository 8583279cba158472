package com.calmerio.android.apizendesk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Articles found by a search, or a further page of articles. next_page is null on the last page.
 */
public class SearchResponse extends ZendeskResponse {

    private List<Article> results;

    @SerializedName("next_page")
    private String nextPage;

    public List<Article> getResults() {
        return results;
    }

    public String getNextPage() {
        return nextPage;
    }
}

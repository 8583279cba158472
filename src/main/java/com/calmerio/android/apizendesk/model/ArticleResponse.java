package com.calmerio.android.apizendesk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Articles of a section. next_page is the URL of the next page, or null on the last one.
 */
public class ArticleResponse extends ZendeskResponse {

    private List<Article> articles;

    @SerializedName("next_page")
    private String nextPage;

    public List<Article> getArticles() {
        return articles;
    }

    public String getNextPage() {
        return nextPage;
    }
}

/*
 * Help-centre article listed by ArticleResponse and SearchResponse; its title, HTML body and draft
 * flag have getters and no setters.
 */
package com.calmerio.android.apizendesk.model;

/**
 * Help-centre article. body is HTML.
 */
public class Article {

    private String title;
    private String body;
    private boolean draft;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public boolean getDraft() {
        return draft;
    }
}

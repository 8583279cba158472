/*
 * Holds the help screens' shared selection in one process-wide instance: the chosen section, the
 * chosen article, the loaded article list and a next-page value. Fragments write to it and read
 * from it through get(), so the values carry across screens until reset clears all four fields.
 */
package com.calmerio.android.ui.zendesk.fragments;

import com.calmerio.android.apizendesk.model.Article;
import com.calmerio.android.apizendesk.model.Section;

import java.util.List;

public class HelpSelector {
    /**
     * Created when the class loads, so get() never returns null.
     */
    private static HelpSelector ourInstance = new HelpSelector();

    public static HelpSelector get() {
        return ourInstance;
    }

    private HelpSelector() {
    }

    Section mSection;
    Article mArticle;
    List<Article> mArticles;
    String mArticleNextPage;

    public void reset(){
        mSection = null;
        mArticle = null;
        mArticles = null;
        mArticleNextPage = null;
    }

    public Section getSection() {
        return mSection;
    }

    public void setSection(Section section) {
        this.mSection = section;
    }

    public Article getArticle() {
        return mArticle;
    }

    public List<Article> getArticles() {
        return mArticles;
    }

    public void setArticle(Article article) {
        this.mArticle = article;
    }

    public void setArticleNextPage(String nextPage){
        this.mArticleNextPage = nextPage;
    }

    public String getArticleNextPage(){
        return mArticleNextPage;
    }

    /**
     * Sets the list and its next-page value together so they stay matched; setArticleNextPage
     * changes only the page value.
     */
    public void setArticles(List<Article> articles, String nextPage){
        this.mArticles = articles;
        this.mArticleNextPage = nextPage;
    }
}

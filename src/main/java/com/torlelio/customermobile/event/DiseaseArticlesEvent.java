/*
 * Carries a list of Article objects, stored and returned as the same reference.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Article;
import java.util.List;

public class DiseaseArticlesEvent {

    private List<Article> articles;

    public DiseaseArticlesEvent(List<Article> articles) {
        this.articles = articles;
    }

    public List<Article> getArticles() {
        return articles;
    }
}

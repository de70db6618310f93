/*
 * Builds articles from a JSON array, reading every field with opt* getters, so absent strings
 * become "" and absent counts become 0.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章
 */
public class Article {

    private int id;
    private String title;
    private String author;
    /**
     * Kept as the raw joined string; splitting is left to the caller.
     */
    private String images;//逗号分隔的图片地址
    private String url;
    private String description;
    private String content;
    private int loveCount;
    private boolean isOutLink;//外链文章

    private static Article parseArticle(JSONObject json) {
        Article article = new Article();
        article.id = json.optInt("id");
        article.title = json.optString("title");
        article.author = json.optString("author");
        article.images = json.optString("images");
        article.url = json.optString("url");
        article.description = json.optString("description");
        article.content = json.optString("content");
        article.loveCount = json.optInt("loveCount");
        // Only the value 1 marks an external link, so 0, 2 or a missing key all give false.
        article.isOutLink = json.optInt("isOutLink") == 1;
        return article;
    }

    public static List<Article> parseArticleList(JSONArray jsonArray) {
        List<Article> list = new ArrayList<Article>();
        // A null array yields an empty list.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseArticle(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getImages() {
        return images;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public int getLoveCount() {
        return loveCount;
    }

    public boolean isOutLink() {
        return isOutLink;
    }
}

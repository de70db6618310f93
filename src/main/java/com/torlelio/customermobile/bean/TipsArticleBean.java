/*
 * A read-only pair; id reads 0 and title reads null when they are missing.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

/**
 * A tip article: id and title (the title is shown as the search hint).
 */
public class TipsArticleBean implements Serializable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

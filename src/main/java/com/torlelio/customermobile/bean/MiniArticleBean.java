/*
 * A read-only article entry. loveCount reads 0 when the payload omits it.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

/**
 * A short article entry: title, avatar image url, page url and like count.
 */
public class MiniArticleBean implements Serializable {

    private String title;
    private String avatar;
    private String url;
    /**
     * An int count, not a flag.
     */
    private int loveCount;

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUrl() {
        return url;
    }

    public int getLoveCount() {
        return loveCount;
    }
}

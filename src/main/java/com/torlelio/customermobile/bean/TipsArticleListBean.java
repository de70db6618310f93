/*
 * A read-only wrapper whose only field is the list of tip articles.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The tip articles; the list is null when absent.
 */
public class TipsArticleListBean implements Serializable {

    private List<TipsArticleBean> list;

    public List<TipsArticleBean> getList() {
        return list;
    }
}

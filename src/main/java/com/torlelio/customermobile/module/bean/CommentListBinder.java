/*
 * Requests a doctor's comment tags by consultant id and hands the request, with the list view, to
 * the inherited loadTags.
 */
package com.torlelio.customermobile.module.bean;

import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.manager.api.CommentDisplayProvider;

import org.androidannotations.annotations.EBean;

/**
 * Puts the comment tags of a doctor above the doctor's comment list. Tapping a tag posts
 * CommentTagEvent; the first tag is posted as soon as the tags have arrived, so the list loads
 * with it.
 */
@EBean
public class CommentListBinder extends CommentDisplayProvider {

    /**
     * The id goes as "consultantId"; the endpoint and the list view are passed on unchanged.
     */
    public void bind(int consultantId, ListView listView) {
        RequestParams params = new RequestParams();
        params.put("consultantId", consultantId);
        loadTags("/comment?m=consultantTags", params, listView);
    }
}

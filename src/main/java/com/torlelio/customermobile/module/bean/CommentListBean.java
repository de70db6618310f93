/*
 * Shows the doctor's comment count in tvCommentCount and reloads it from the server on request.
 * bind must come before any reload, because the request reads the consultant id from the stored
 * doctor. Added and deleted comments reload only when their flag is true; a like reloads whatever
 * comment id it carries.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The comment count of the doctor on the visit page. A comment added, deleted or liked loads
 * the count again.
 */
@EBean
public class CommentListBean extends BaseHttpService {

    @RootContext
    Context context;

    @ViewById
    TextView tvCommentCount;

    private Doctor doctor;

    public void setCommentCount(int commentCount) {
        tvCommentCount.setText(String.valueOf(commentCount));
    }

    public void bind(Doctor doctor) {
        this.doctor = doctor;
    }

    public void onCommentAdded(boolean reload) {
        if (reload) {
            loadCommentCount();
        }
    }

    public void onCommentDeleted(boolean reload) {
        if (reload) {
            loadCommentCount();
        }
    }

    public void onCommentLiked(int commentId) {
        loadCommentCount();
    }

    private void loadCommentCount() {
        // The handler is set before the GET, so this response lands here; a missing "num" field
        // shows as 0 through optInt.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                setCommentCount(response.optInt("num"));
            }
        });
        RequestParams params = new RequestParams();
        // The doctor is read at request time, so a later bind changes which count the next reload
        // fetches.
        params.put("consultantId", doctor.getConsultantId());
        get("/comment?m=consultantCount", params);
    }
}

/*
 * Puts a doctor's comment count into tvCommentCount. The count is either given directly through
 * setCommentCount or fetched by bind from "/comment?m=consultantCount" using the doctor's
 * consultant id. The text view must be injected before either one writes to it.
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
 * The number of comments on the doctor page. bind asks the server for the doctor's count.
 */
@EBean
public class CommentCountBinder extends BaseHttpService {

    @RootContext
    Context context;

    @ViewById
    TextView tvCommentCount;

    public void setCommentCount(int commentCount) {
        // Writes the plain number, so a count of 12 shows as "12".
        tvCommentCount.setText(String.valueOf(commentCount));
    }

    public void bind(Doctor doctor) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // A missing "num" shows as 0.
                setCommentCount(response.optInt("num"));
            }
        });
        RequestParams params = new RequestParams();
        params.put("consultantId", doctor.getConsultantId());
        get("/comment?m=consultantCount", params);
    }
}

/*
 * Shows or hides the comment entry for a doctor, based on the server's answer to
 * "/comment?m=canComment". bind stores the doctor and asks at once. refresh asks again for the
 * same doctor, so it must follow bind.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The entry to comment on the doctor, shown only when the user may comment (asked of the server
 * on bind and again on refresh).
 */
@EBean
public class CommentBean extends BaseHttpService {

    @RootContext
    Context context;

    @ViewById
    View tvCommentDoctor;

    /**
     * Set by bind and read by every refresh, so it is null before bind.
     */
    private Doctor doctor;

    public void bind(Doctor doctor) {
        this.doctor = doctor;
        refresh();
    }

    public void refresh() {
        // Each request sets a new handler, which replaces the previous one.
        setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                // A missing or non-boolean "canComment" hides the entry.
                tvCommentDoctor.setVisibility(response.optBoolean("canComment") ? View.VISIBLE : View.GONE);
            }
        });
        RequestParams params = new RequestParams();
        params.put("consultantId", doctor.getConsultantId());
        get("/comment?m=canComment", params);
    }
}

/*
 * submitReply installs its success handler before sending the POST, so ReplyPostedEvent is posted
 * only from onSuccess. Clearing the input is a separate step: reset is not called on success, and
 * the caller decides when to empty the field.
 */
package com.torlelio.customermobile.manager.api;

import android.content.Context;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.ReplyPostedEvent;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Sends a reply to a hospital comment (ReplyPostedEvent carries the comment's id) and clears the
 * screen's reply input afterwards.
 */
@EBean
public class CommentSubmitProvider extends BaseHttpService {

    @RootContext
    Context context;

    @ViewById
    EditText etComment;

    /**
     * commentId is final because the success callback reads it after the request returns. replyId
     * and content are only sent as request parameters.
     */
    public void submitReply(final int commentId, int replyId, String content) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new ReplyPostedEvent(commentId));
            }
        });
        RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        params.put("replyId", replyId);
        params.put("content", content);
        post("/comment?m=reply", params);
    }

    /**
     * etComment is null until the screen's views are bound through onViewChanged in the subclass,
     * so reset must only be called after that.
     */
    public void reset() {
        etComment.setText("");
    }
}

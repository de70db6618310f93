/*
 * Wraps five comment requests. Each method sets a new response handler, builds its parameters and
 * sends the request, and a successful answer posts one event. Reads use get; the three changes use
 * post with a handler built with two extra true flags, and their events carry no data, so a screen
 * reloads to show the result.
 */
package com.torlelio.customermobile.manager.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.CommentDetailEvent;
import com.torlelio.customermobile.event.DeleteCommentEvent;
import com.torlelio.customermobile.event.HospitalCommentListEvent;
import com.torlelio.customermobile.event.ReplyAddedEvent;
import com.torlelio.customermobile.event.ReplyDeletedEvent;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Hospital comments: the list, one comment with its replies, replying and deleting. Each answer
 * is posted on the EventBus.
 */
@EBean
public class CommentApi extends BaseHttpService {

    @RootContext
    Context context;

    /**
     * page and pageSize are sent unchanged, and the event carries only the list parsed for that
     * page, with no total.
     */
    public void getHospitalComments(int hospitalId, int page, int pageSize) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new HospitalCommentListEvent(Comment.parseHospitalCommentList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/comment?m=hospitalComments", params);
    }

    public void getCommentDetail(int commentId) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // The comment is read from the key comment; if it is missing, optJSONObject hands
                // null to parseHospitalComment.
                EventBus.getDefault().post(new CommentDetailEvent(Comment.parseHospitalComment(response.optJSONObject("comment"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        get("/comment?m=detail", params);
    }

    public void deleteComment(int commentId) {
        // All three changing calls pass these two true flags to JsonHttpResponseHandler, and the
        // reads never do.
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The event carries no id, so subscribers must know which comment they asked to
                // delete.
                EventBus.getDefault().post(new DeleteCommentEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        post("/comment?m=delete", params);
    }

    /**
     * Sends both ids and the text; the answer is not parsed, and ReplyAddedEvent carries nothing
     * from it.
     */
    public void replyComment(int commentId, int replyId, String content) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new ReplyAddedEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        params.put("replyId", replyId);
        params.put("content", content);
        post("/comment?m=reply", params);
    }

    /**
     * A reply is named by both ids; as with the other changes, the event carries neither.
     */
    public void deleteReply(int commentId, int replyId) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new ReplyDeletedEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("commentId", commentId);
        params.put("replyId", replyId);
        post("/comment?m=deleteReply", params);
    }
}

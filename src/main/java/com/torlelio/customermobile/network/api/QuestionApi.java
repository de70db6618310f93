/*
 * Wraps the question endpoints of the server. Each method first sets a JsonCallback, then sends
 * one GET or POST, and on success parses the reply and posts one event on the default EventBus.
 * Reads use GET, with ids and paging put into the path by String.format. Changes use POST, with
 * their values in RequestParams. Results reach callers only as events, so a screen must be
 * subscribed to the matching event type before it calls a method.
 */
package com.torlelio.customermobile.network.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.AnswerCommentsEvent;
import com.torlelio.customermobile.event.AnswerDeleteResultEvent;
import com.torlelio.customermobile.event.AnswerDetailEvent;
import com.torlelio.customermobile.event.AnswerLikedEvent;
import com.torlelio.customermobile.event.AnswerSubmitEvent;
import com.torlelio.customermobile.event.MyQuestionsLoadedEvent;
import com.torlelio.customermobile.event.QuestionCreatedEvent;
import com.torlelio.customermobile.event.QuestionDeleteResultEvent;
import com.torlelio.customermobile.event.QuestionDetailEvent;
import com.torlelio.customermobile.event.QuestionListEvent;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.DiseaseQuestion;
import com.torlelio.customermobile.model.QuestionAnswer;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Questions and answers: asking, answering, liking and deleting. Each answer of the server is
 * posted on the EventBus.
 */
@EBean
public class QuestionApi extends BaseHttpService {

    @RootContext
    Context context;

    /**
     * Loads one question; the id is formatted into the path, so questionId 42 gives
     * /question?m=detail&questionId=42.
     */
    public void requestQuestion(int questionId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // optJSONObject gives null when the reply has no item, and that null goes on to
                // parseQuestion.
                EventBus.getDefault().post(new QuestionDetailEvent(DiseaseQuestion.parseQuestion(response.optJSONObject("item"))));
            }
        });
        get(String.format("/question?m=detail&questionId=%d", questionId), null);
    }

    /**
     * Answers come one page at a time; pageNo and pageSize go into the query unchanged, so 2 and
     * 20 give &pageNo=2&pageSize=20.
     */
    public void requestAnswerList(int questionId, int pageNo, int pageSize) {
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // A missing list array reaches parseQuestionAnswerList as null.
                EventBus.getDefault().post(new QuestionListEvent(QuestionAnswer.parseQuestionAnswerList(response.optJSONArray("list"))));
            }
        });
        get(String.format("/question?m=answers&questionId=%d&pageNo=%d&pageSize=%d", questionId, pageNo, pageSize), null);
    }

    /**
     * Pages through the comments of one answer, keyed by answerId rather than by questionId; the
     * parsed list is posted as AnswerCommentsEvent.
     */
    public void requestAnswerComments(int answerId, int pageNo, int pageSize) {
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new AnswerCommentsEvent(Comment.parseCommentList(response.optJSONArray("list"))));
            }
        });
        get(String.format("/question?m=comments&answerId=%d&pageNo=%d&pageSize=%d", answerId, pageNo, pageSize), null);
    }

    /**
     * listType 0 lists the questions the user asked, 1 the questions the user answered.
     */
    public void requestMyQuestions(int listType, int pageNo, int pageSize) {
        // listType is written into the type parameter without a range check, so a value other than
        // 0 or 1 reaches the server as it is.
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new MyQuestionsLoadedEvent(DiseaseQuestion.parseDiseaseQuestionList(response.optJSONArray("list"))));
            }
        });
        get(String.format("/question?m=mine&type=%d&pageNo=%d&pageSize=%d", listType, pageNo, pageSize), null);
    }

    /**
     * Deletes one question; success posts an empty QuestionDeleteResultEvent, and the caller must
     * drop the question from its own list.
     */
    public void deleteQuestion(int questionId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new QuestionDeleteResultEvent());
            }
        });
        // Unlike the reads, the id goes in the POST body and not in the path.
        RequestParams params = new RequestParams();
        params.put("questionId", questionId);
        post("/question?m=delete", params);
    }

    /**
     * subject, content and tags are sent as the caller encoded them.
     */
    public void createQuestion(String subject, String content, String tags) {
        // On success, the new question's id is read from item.id of the reply; optInt gives 0 when
        // item has no numeric id.
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new QuestionCreatedEvent(response.optJSONObject("item").optInt("id")));
            }
        });
        RequestParams params = new RequestParams();
        params.put("subject", subject);
        params.put("content", content);
        params.put("tags", tags);
        post("/question?m=create", params);
    }

    /**
     * Works like requestQuestion, but for one answer, which is parsed from item by
     * parseQuestionAnswer.
     */
    public void requestAnswerDetail(int answerId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new AnswerDetailEvent(QuestionAnswer.parseQuestionAnswer(response.optJSONObject("item"))));
            }
        });
        get(String.format("/question?m=answerDetail&answerId=%d", answerId), null);
    }

    public void submitAnswer(int questionId, String content) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // Posts the id of the new answer, taken from item.id, or 0 if the id is absent.
                EventBus.getDefault().post(new AnswerSubmitEvent(response.optJSONObject("item").optInt("id")));
            }
        });
        // Both the question id and the answer text go in the POST body.
        RequestParams params = new RequestParams();
        params.put("questionId", questionId);
        params.put("content", content);
        post("/question?m=answer", params);
    }

    /**
     * Deletes one answer by the id in the POST body; the success event carries no data.
     */
    public void deleteAnswer(int answerId) {
        setResponseHandler(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new AnswerDeleteResultEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("answerId", answerId);
        post("/question?m=deleteAnswer", params);
    }

    /**
     * Sends one like for the answer; the success event carries no count, so any count shown is not
     * refreshed from the reply.
     */
    public void likeAnswer(int answerId) {
        setResponseHandler(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new AnswerLikedEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("answerId", answerId);
        post("/question?m=likeAnswer", params);
    }

}

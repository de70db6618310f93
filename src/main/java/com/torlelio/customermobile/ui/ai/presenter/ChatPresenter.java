/*
 * Holds the attached view and sends the assistant's chat request as a POST, parsing the reply into
 * a SiriChatResultBean and handing it, with the view, to the ChatResult the caller gives.
 * Subclasses call attachView before chat, and every callback checks that the view is still
 * attached.
 */
package com.torlelio.customermobile.ui.ai.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.bean.SiriChatResultBean;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.ui.base.BaseContract;

import org.json.JSONObject;

/**
 * The AI assistant's chat request through BaseHttpService: one page of answers to a sentence near a
 * location, handed to the given result; a failed request shows the view's error state.
 */
abstract class ChatPresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {

    /**
     * Shared with subclasses for both the HTTP service and any other platform service they need.
     */
    final Context context;
    /**
     * Null before attachView and after detachView; every callback checks it before use.
     */
    V view;

    ChatPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * idKey names the id the request goes with ("cityId" or "userId").
     */
    void chat(String idKey, int id, String sentence, String sessionId, double latitude, double longitude,
              int pageIndex, int pageSize, final ChatResult<V> result) {
        // The handler is set before post, so the reply goes to this call's handler.
        BaseHttpService httpService = BaseHttpService_.getInstance_(context);
        httpService.setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                // A reply after detachView is dropped, and the result is never called.
                if (view != null) {
                    result.show(view, new Gson().fromJson(response.toString(), SiriChatResultBean.class));
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                super.onError(errorCode, failDesc, response);
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNetFailure() {
                if (view != null) {
                    view.showError();
                }
            }
        });
        RequestParams params = new RequestParams();
        // Either "cityId" or "userId" is sent, never both; AiVoicePresenter uses "cityId".
        params.put(idKey, id);
        params.put("sentence", sentence);
        params.put("sessionId", sessionId);
        // Coordinates are sent as their decimal text, so 31.2 goes as "31.2".
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // One POST per call; paging comes only from pageIndex and pageSize.
        httpService.post("/siri?m=chat", params);
    }

    /**
     * Decides which view method gets the parsed result.
     */
    interface ChatResult<V> {

        void show(V view, SiriChatResultBean bean);
    }
}

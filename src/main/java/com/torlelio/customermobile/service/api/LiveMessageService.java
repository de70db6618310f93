/*
 * Keeps a live's message cursor and a repeating poll: setLiveId resets the cursor, startPolling
 * runs refresh at once and then every POLL_INTERVAL ms until stopPolling, and each answer moves
 * the cursor to the newest message. refresh installs its own handler, so a callback for
 * sendMessage must be set after it.
 */
package com.torlelio.customermobile.service.api;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.LiveMessageListEvent;
import com.torlelio.customermobile.model.LiveMessage;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BaseHttpService;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * The message wall of a live. While polling, the messages newer than the last one received are
 * fetched every 5 s and posted as LiveMessageListEvent; sendMessage answers through the callback
 * set before it.
 */
@EBean
public class LiveMessageService extends BaseHttpService {

    private static final int POLL_INTERVAL = 5000;

    @RootContext
    Context context;

    private int liveId;
    /**
     * createTime of the newest message seen, sent as lastTime; 0 after setLiveId.
     */
    private long lastMessageTime;
    private boolean polling;
    /**
     * Made without a Looper argument, so it runs on the Looper of the thread that builds the bean,
     * which must have one.
     */
    private Handler handler = new Handler();
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // The next run is queued once the request has started, not when it answers, so
            // requests go out every 5 s even when answers are slow.
            refresh(false);
            if (polling) {
                handler.postDelayed(pollRunnable, POLL_INTERVAL);
            }
        }
    };

    public void setCallback(JsonCallback callback) {
        setResponseHandler(callback);
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
        this.lastMessageTime = 0;
    }

    public void startPolling() {
        polling = true;
        // Removing first keeps a second startPolling from starting a second chain of runs.
        handler.removeCallbacks(pollRunnable);
        handler.post(pollRunnable);
    }

    public void stopPolling() {
        polling = false;
        handler.removeCallbacks(pollRunnable);
    }

    /**
     * Fetches the new messages now; scrollToBottom is handed on in the event.
     */
    public void refresh(final boolean scrollToBottom) {
        setResponseHandler(new JsonCallback(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                List<LiveMessage> messages = LiveMessage.parseLiveMessageList(response.optJSONArray("list"));
                if (messages.size() != 0) {
                    // Takes the last element's time: with times 1000, 2000, 3000 the next request
                    // asks for lastTime=3000; an empty list keeps the cursor.
                    lastMessageTime = messages.get(messages.size() - 1).getCreateTime();
                }
                EventBus.getDefault().post(new LiveMessageListEvent(response.optInt("numbers"), messages, scrollToBottom));
            }
        });
        get(String.format("/live?m=messages&liveId=%d&lastTime=%d", liveId, lastMessageTime), null);
    }

    public void sendMessage(int liveId, String message) {
        RequestParams params = new RequestParams();
        params.put("liveId", liveId);
        params.put("message", message);
        post("/live?m=sendMessage", params);
    }

}

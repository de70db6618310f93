/*
 * Runs a viewer's session in one live room over HTTP. init stores the room id, resets the message
 * cursor and requests the room detail. refreshMessages asks for messages after lastMessageId,
 * moves the cursor to the newest one returned, and posts the batch with the hot count as
 * LiveMessageReloadEvent. startPolling and stopPolling drive a Handler loop that calls
 * refreshMessages every INTERVAL. init should run before polling, because each messages request
 * reads liveId.
 */
package com.torlelio.customermobile.manager.live;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.LiveHeartBeatEvent;
import com.torlelio.customermobile.event.LiveMessageReloadEvent;
import com.torlelio.customermobile.model.LiveMessage;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

import java.util.List;

/**
 * The viewer's session in a live room: entering it (init) and, while polling, fetching the
 * messages posted since the last fetch every 5 s.
 */
@EBean
public class LiveSessionManager extends BaseHttpService {

    //轮询直播消息时间间隔
    private static final long INTERVAL = 5000;

    @RootContext
    Context context;

    /**
     * Set only by init; before that it is the int default 0, and that is what polls send.
     */
    private int liveId;

    /**
     * Id of the newest message fetched so far; each fetch asks only for newer ones.
     */
    private int lastMessageId;

    /**
     * new Handler() binds to the Looper of the creating thread, and the polling Runnable runs on
     * that thread.
     */
    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            refreshMessages(false);
            // The Runnable reschedules itself after every fetch, so the loop continues until
            // removeCallbacks cancels the pending post.
            handler.postDelayed(this, INTERVAL);
        }
    };

    /**
     * Enters the live room; LiveHeartBeatEvent is posted once the server has answered.
     */
    public void init(int liveId) {
        this.liveId = liveId;
        // The cursor is reset so that the first fetch after entering a room starts from 0 and not
        // from the previous room's newest id.
        this.lastMessageId = 0;
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new LiveHeartBeatEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("liveId", liveId);
        get("/live?m=detail", params);
    }

    public void startPolling() {
        // Removing any pending run first means a second startPolling restarts the loop instead of
        // running two loops side by side.
        handler.removeCallbacks(runnable);
        // post runs the first fetch at once; later fetches follow every 5 s.
        handler.post(runnable);
    }

    public void stopPolling() {
        handler.removeCallbacks(runnable);
    }

    public void refreshMessages(final boolean scrollToBottom) {
        setResponseHandler(new JsonHttpResponseHandler(context, false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                List<LiveMessage> messages = LiveMessage.parseLiveMessageList(response.optJSONArray("list"));
                // An empty answer leaves the cursor where it was, so the next poll asks from the
                // same id.
                if (messages.size() > 0) {
                    // The last element is taken as the newest, so for ids 12, 13, 15 the cursor
                    // becomes 15 and the next request sends lastId=15.
                    lastMessageId = messages.get(messages.size() - 1).getId();
                }
                // The event is posted even for an empty list; a missing hotNum is posted as 0.
                EventBus.getDefault().post(new LiveMessageReloadEvent(response.optInt("hotNum"), messages, scrollToBottom));
            }
        });
        RequestParams params = new RequestParams();
        params.put("liveId", liveId);
        params.put("lastId", lastMessageId);
        get("/live?m=messages", params);
    }
}

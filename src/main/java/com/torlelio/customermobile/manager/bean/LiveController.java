/*
 * Sends each live and video request through BaseHttpService and posts the parsed answer on the
 * EventBus; each method installs its response handler before calling get. Three methods ask the
 * same video endpoint and differ in the id they send and the event they post: loadVideo(Live)
 * posts PlayVodEvent, which LiveChannelFragment turns into playback, loadVideo(int) posts
 * PlayVideoEvent and loadLiveDetail posts LiveSelectedEvent. Replays and channel videos share
 * ChannelVideosEvent and are told apart only by its channel id.
 */
package com.torlelio.customermobile.manager.bean;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.ChannelListEvent;
import com.torlelio.customermobile.event.ChannelVideosEvent;
import com.torlelio.customermobile.event.LiveListEvent;
import com.torlelio.customermobile.event.LiveSelectedEvent;
import com.torlelio.customermobile.event.LiveShareEvent;
import com.torlelio.customermobile.event.PlayLiveEvent;
import com.torlelio.customermobile.event.PlayVideoEvent;
import com.torlelio.customermobile.event.PlayVodEvent;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.model.LiveShareInfo;
import com.torlelio.customermobile.model.Video;
import com.torlelio.customermobile.model.VideoChannel;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Live and video calls: channels, lives, replays, the play address of a video and the share info
 * of a live. Each answer is posted on the EventBus.
 */
@EBean
public class LiveController extends BaseHttpService {

    /**
     * Root context from AndroidAnnotations, passed to each response handler.
     */
    @RootContext
    Context context;

    /**
     * Video channels, posted as ChannelListEvent.
     */
    public void loadChannels() {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new ChannelListEvent(VideoChannel.parseVideoChannelList(response.optJSONArray("list"))));
            }
        });
        get("/live?m=channels", null);
    }

    /**
     * The lives on now and the banner lives.
     */
    public void loadLives() {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // Both arrays of one answer go through the same parser; in LiveListEvent the list
                // comes first and the banners second.
                EventBus.getDefault().post(new LiveListEvent(Live.parseLiveList(response.optJSONArray("list")),
                        Live.parseLiveList(response.optJSONArray("banners"))));
            }
        });
        get("/live?m=lives", null);
    }

    public void loadReplays() {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                // Built without a channel id, so the event carries channel 0, and a
                // LiveChannelFragment page takes it only if it is loading and its channelId is 0.
                EventBus.getDefault().post(new ChannelVideosEvent(Live.parseLiveList(response.optJSONArray("list"))));
            }
        });
        get("/live?m=replays", null);
    }

    /**
     * channelId is final so the reply can be tagged with it; LiveChannelFragment drops replies
     * meant for other channels.
     */
    public void loadChannelVideos(final int channelId, int page, int pageSize) {
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new ChannelVideosEvent(channelId, Live.parseLiveList(response.optJSONArray("list"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("channelId", channelId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        get("/live?m=channelVideos", params);
    }

    /**
     * Asks whether the live is on; PlayLiveEvent is posted when it is.
     */
    public void checkLiveStatus(int liveId) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The answer body is not read; reaching onSuccess is enough to post the event.
                EventBus.getDefault().post(new PlayLiveEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("liveId", liveId);
        get("/live?m=status", params);
    }

    /**
     * The play addresses of a replay.
     */
    public void loadVideo(final Live live) {
        // live is final so PlayVodEvent can carry the picked live along with the parsed video.
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new PlayVodEvent(Video.parseVideo(response.optJSONObject("video")), live));
            }
        });
        RequestParams params = new RequestParams();
        // The replay is requested by its live id.
        params.put("liveId", live.getId());
        get("/live?m=video", params);
    }

    /**
     * The play addresses of a hospital's video.
     */
    public void loadVideo(int videoId) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new PlayVideoEvent(Video.parseVideo(response.optJSONObject("video"))));
            }
        });
        RequestParams params = new RequestParams();
        // Same endpoint as the other two video calls, but keyed by videoId, and the result goes
        // out as PlayVideoEvent.
        params.put("videoId", videoId);
        get("/live?m=video", params);
    }

    /**
     * The detail of a live picked from the feed list; type is the feed's type.
     */
    public void loadLiveDetail(final Live live, final int type) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                // The picked live and its feed type travel back unchanged beside the parsed video.
                EventBus.getDefault().post(new LiveSelectedEvent(live, Video.parseVideo(response.optJSONObject("video")), type));
            }
        });
        RequestParams params = new RequestParams();
        params.put("liveId", live.getId());
        get("/live?m=video", params);
    }

    /**
     * Share info of a live; the shareInfo object is parsed and posted as LiveShareEvent.
     */
    public void requestShareInfo(int liveId) {
        setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
            @Override
            public void onSuccess(JSONObject response) {
                EventBus.getDefault().post(new LiveShareEvent(LiveShareInfo.parseLiveShareInfo(response.optJSONObject("shareInfo"))));
            }
        });
        RequestParams params = new RequestParams();
        params.put("liveId", liveId);
        get("/live?m=share", params);
    }
}

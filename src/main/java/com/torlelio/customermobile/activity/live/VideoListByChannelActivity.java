/*
 * Shows a channel's videos as a paged list with pull-to-refresh and load-more. Requests go out
 * through the LiveController bean, and results arrive asynchronously as EventBus events on the
 * main thread, where they are appended and the page counter advanced. The adapter's loading flag
 * stops a second request from starting until the current one answers. Tapping a video asks the
 * controller to load it, and the resulting PlayVodEvent opens the player.
 */
package com.torlelio.customermobile.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.LiveListAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.event.ChannelVideosEvent;
import com.torlelio.customermobile.event.PlayVodEvent;
import com.torlelio.customermobile.manager.bean.LiveController;
import com.torlelio.customermobile.model.Live;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_video_list_by_channel)
public class VideoListByChannelActivity extends BaseListViewFragmentActivity {

    @Bean
    LiveController presenter;

    @Extra
    int channelId;

    @Extra
    String channelName;

    private LiveListAdapter adapter;
    private List<Live> videos;
    /**
     * The next page to request, counted from 1. A fresh load resets it to 1 and each response
     * advances it.
     */
    private int page;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(channelName);

        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setDividerHeight(0);
        adapter = new LiveListAdapter(this);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by one row ahead of the items
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof Live) {
                    Live video = (Live) object;
                    presenter.loadVideo(video);
                }
            }
        });

        loadData(false, false);
    }

    @Override
    protected void loadData(boolean isMore, boolean isPullRefresh) {
        super.loadData(isMore, isPullRefresh);

        // While a request is outstanding, further calls return here. The flag is cleared only in
        // the ChannelVideosEvent handler.
        if (adapter.isLoading()) return;
        adapter.setLoading(true);

        // A fresh load or refresh starts again at page 1 and empties the accumulated list in
        // place, so the next response fills an empty list.
        if (!isMore) {
            page = 1;
            if (videos != null) {
                videos.clear();
            }
        }

        // The page size of 20 must match the threshold in the ChannelVideosEvent handler that
        // decides whether more pages exist.
        presenter.loadChannelVideos(channelId, page, 20);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load: init issues it only when the layout is set, after
        // this onCreate returns.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first response's list becomes the accumulator and later ones are appended to it.
     * Example: 20 items arrive, page goes from 1 to 2 and load-more stays on; then 7 arrive, the
     * total becomes 27, page becomes 3, and since 7 < 20 load-more is switched off.
     */
    public void onEventMainThread(ChannelVideosEvent event) {
        if (videos == null) {
            videos = event.getVideos();
        } else {
            videos.addAll(event.getVideos());
        }

        page++;

        // The adapter is refilled from the whole accumulated list each time rather than being
        // appended to.
        adapter.clearItems();
        adapter.addItems("", videos);
        adapter.setLoading(false);
        updateListView(event.getVideos().size() >= 20);
    }

    /**
     * Starts on-demand playback with hardware decoding from the video's SD URL, passing along the
     * event's Live.
     */
    public void onEventMainThread(PlayVodEvent event) {
        VideoPlayerActivity_.intent(this).mediaType("videoondemand").decodeType("hardware").videoPath(event.getVideo().getSdUrl()).live(event.getLive()).start();
    }
}

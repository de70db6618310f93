/*
 * Shows one channel's videos as a list that can't be pulled or extended, and plays the video the
 * user taps. Loading can start from init, setUserVisibleHint or onStart, whichever finds the page
 * visible with its views built. loadVideos skips the request while one is out or once the list is
 * filled, using the loading and loaded flags. LiveController answers on the EventBus, which the
 * fragment joins from onStart to onStop; a tap asks the controller for the play address, and the
 * visible page opens the player when PlayVodEvent arrives.
 */
package com.torlelio.customermobile.activity.live;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.LiveListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.event.ChannelVideosEvent;
import com.torlelio.customermobile.event.PlayVodEvent;
import com.torlelio.customermobile.manager.bean.LiveController;
import com.torlelio.customermobile.model.Live;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Videos of one channel, one page of LiveFragmentActivity. The channel's videos are loaded when
 * the page is first shown; a page that is waiting for its list takes only the ChannelVideosEvent
 * of its own channel, and only the page on screen plays a picked video.
 */
@EFragment(R.layout.fragment_live_channel)
public class LiveChannelFragment extends Fragment {

    @FragmentArg
    int channelId;

    @ViewById
    LinearLayout layoutList;

    @Bean
    LiveController liveController;

    /**
     * Built in init, so it stays null until the views exist; loadVideos checks for that because
     * setUserVisibleHint can be called earlier.
     */
    private CommonRefreshableListView listView;
    private LiveListAdapter adapter;
    /**
     * loading is true while a channel request is out; loaded turns true once its answer is shown,
     * and after that the page never loads again.
     */
    private boolean loading;
    private boolean loaded;

    @AfterViews
    protected void init() {
        listView = new CommonRefreshableListView(layoutList, null);
        loaded = false;
        // Only the first page is ever asked for, so pull-to-refresh and load-more are both turned
        // off.
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setLoadMoreEnabled(false);
        adapter = new LiveListAdapter(getActivity());
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read one position back, so a tap at position 3 takes adapter item 2;
                // anything that is not a Live is ignored.
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof Live) {
                    liveController.loadVideo((Live) object);
                }
            }
        });
        if (getUserVisibleHint()) {
            loadVideos();
        }
    }

    private void loadVideos() {
        if (loaded || loading || listView == null) {
            return;
        }
        loading = true;
        listView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
        // Asks for page 1 with 20 items; the answer comes back as a ChannelVideosEvent tagged with
        // this channelId.
        liveController.loadChannelVideos(channelId, 1, 20);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadVideos();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        if (getUserVisibleHint()) {
            loadVideos();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // An unregistered fragment can't receive the answer, so the flag is cleared to let onStart
        // send the request again.
        loading = false;
    }

    public void onEventMainThread(ChannelVideosEvent event) {
        // Replies built without a channel id carry 0, so they pass here only for a loading page
        // whose channelId is 0.
        if (!loading || event.getChannelId() != channelId) {
            return;
        }
        loading = false;
        loaded = true;
        adapter.clear();
        adapter.addItems("", event.getVideos());
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
            listView.setStatus(CommonListView.ListStatus.EMPTY, R.string.tip_xlistview_no_content);
        }
    }

    public void onEventMainThread(PlayVodEvent event) {
        // Every started page receives this event, so only the one on screen opens the player.
        if (!getUserVisibleHint()) {
            return;
        }
        VideoPlayerActivity_.intent(getActivity()).mediaType("videoondemand").decodeType("hardware").videoPath(event.getVideo().getSdUrl()).live(event.getLive()).start();
    }
}

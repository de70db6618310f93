/*
 * Shows hospital guide feeds as a paged list under a fixed header image, and opens the matching
 * screen for a tapped item. init sets up the list and calls loadData, which asks hospitalService
 * for a page of 20. The result comes back as a FeedListEvent on the main thread, which appends to
 * feedList, advances page, refills feedAdapter and clears its loading flag. That flag is the
 * shared lock between the request and the event handler. Video items first fetch their details
 * through videoService in loadVideo, and only then is a player screen started.
 */
package com.torlelio.customermobile.activity.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.FeedListAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.live.VideoActivity_;
import com.torlelio.customermobile.activity.live.VideoPlayerActivity_;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.event.FeedListEvent;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.FeedInfo;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.model.RecommendVideo;
import com.torlelio.customermobile.model.Video;
import com.torlelio.customermobile.service.logic.VideoService;
import com.torlelio.customermobile.service.api.callback.JsonCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

@EActivity(R.layout.activity_hospital_faq_v2)
public class HospitalFAQActivityV2 extends BaseListViewFragmentActivity {

    @Bean
    HospitalListBean3 hospitalService;
    @Bean
    VideoService videoService;

    /**
     * Holds the loading flag that loadData checks and the event handler clears; it is created in
     * init before the first loadData call.
     */
    private FeedListAdapter feedAdapter;

    /**
     * Every feed received so far; the first event's list is adopted as is and later events append
     * to it.
     */
    private List<FeedInfo> feedList;

    /**
     * Next page to request: loadData sets it to 1 unless loading more, and each FeedListEvent
     * increments it, so a load-more asks for the page after the last one received.
     */
    private int page;

    /**
     * Sets the response callback before starting the detail request for live's id. The parsed
     * video's theme description is copied onto live, and type picks the player screen; the click
     * handler passes 1 or 2.
     */
    private void loadVideo(final Live live, final int type) {
        videoService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject json) {
                Video video = Video.parseVideo(json.optJSONObject("item"));
                live.setThemeDesc(video.getThemeDesc());
                if (type == 1) {
                    VideoPlayerActivity_.intent(HospitalFAQActivityV2.this.context).mediaType("videoondemand")
                            .decodeType("hardware")
                            .videoPath(video.getSdUrl())
                            .live(live)
                            .start();
                } else {
                    // The cast requires the recommended list to be an ArrayList at runtime, or it
                    // throws ClassCastException.
                    VideoActivity_.intent(HospitalFAQActivityV2.this.context).playType("videoondemand")
                            .decoderType("hardware")
                            .videoPath(video.getSdUrl())
                            .live(live)
                            .recommendVideos((ArrayList<RecommendVideo>) video.getRecommendVideoList())
                            .start();
                }
            }
        });
        videoService.loadVideoDetail(live.getId());
    }

    @Override
    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle("就医攻略");

        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);

        feedAdapter = new FeedListAdapter(this);
        listView.getListView().setAdapter(feedAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions count header views, such as the image added below, so the header count
                // is subtracted before the item lookup; anything that is not a FeedInfo is
                // ignored.
                Object obj = adapterView.getItemAtPosition(i - listView.getListView().getHeaderViewsCount());
                if (obj instanceof FeedInfo) {
                    FeedInfo feed = (FeedInfo) obj;
                    // Type 3 opens a web page, and types 1 and 2 become a Live passed to
                    // loadVideo. Type 4 opens a hospital page only when advType is 2 with exactly
                    // one advert content; any other type does nothing.
                    if (feed.getType() == 3) {
                        String[] images = feed.getImages().split(",");
                        String shareImage = images.length > 0 ? ApplicationContext.getImageBaseUrl() + images[0] + "_96.jpg" : "";
                        NativeH5WebBrowserActivity_.intent(context).title(feed.getTitle()).url(feed.getUrl())
                                .summary(feed.getDescription())
                                .canShare(true).start();
                    } else if (feed.getType() == 1 || feed.getType() == 2) {
                        // Only these fields are copied; the theme description is filled in later
                        // from the video details.
                        Live live = new Live();
                        live.setId(feed.getId());
                        live.setConsultantId(feed.getConsultantId());
                        live.setTheme(feed.getTitle());
                        live.setNumbers(feed.getViewers());
                        live.setLoveCount(feed.getLoveCount());
                        live.setPic(feed.getPic());
                        loadVideo(live, feed.getType());
                    } else if (feed.getType() == 4 && feed.getAdvType() == 2 && feed.getAdvContents().size() == 1) {
                        int hospitalId = feed.getAdvContents().get(0).getContentId();
                        PrivateHospitalActivity_.intent(context)
                                .hospitalId(hospitalId).start();
                    }
                }
            }
        });

        ImageView ivHeader = new ImageView(this);
        ivHeader.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivHeader.setImageResource(R.drawable.image_hospital_faq_header);
        listView.getListView().addHeaderView(ivHeader);

        loadData(false, false);
    }

    @Override
    protected void loadData(boolean isDropDownRefresh, boolean isPullUpRefresh) {
        super.loadData(isDropDownRefresh, isPullUpRefresh);

        // A request is already in flight, so this call is dropped and not retried.
        if (feedAdapter.isLoading()) {
            return;
        }
        feedAdapter.setLoading(true);

        // Only a load-more keeps the page that the last event advanced to.
        if (!isPullUpRefresh) {
            page = 1;
        }
        hospitalService.loadFaqFeeds(page, 20);
    }

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        // Registered here, before the subclass sets the layout and runs init, so the first
        // FeedListEvent has a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered so the bus stops delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(FeedListEvent event) {
        if (feedList == null) {
            feedList = event.getFeedList();
        } else {
            feedList.addAll(event.getFeedList());
        }
        page++;
        feedAdapter.clearItems();
        feedAdapter.addItems("", feedList);
        feedAdapter.setLoading(false);
        // A page shorter than 20 means no more pages. For example, page 1 with 20 items makes page
        // 2 and keeps load-more on; page 2 with 7 items then makes page 3 and turns it off.
        updateListView(event.getFeedList().size() < 20 ? false : true);
    }
}

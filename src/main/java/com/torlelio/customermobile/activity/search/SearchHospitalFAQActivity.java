/*
 * Keyword search over a feed list, using the hint text as the keyword when the box is empty. Text
 * edits and the Enter key both go through loadData, which marks the adapter as loading and
 * requests one page from hospitalSearchService. The result arrives as a FeedListLoadedEvent on the
 * main thread; it is appended and shown, and any search queued in the meantime is then sent. Three
 * layouts take turns: search tip, result list and empty tip. Tapping a row opens a video player, a
 * web page or a hospital page depending on the feed item's type.
 */
package com.torlelio.customermobile.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.FeedListAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.live.VideoActivity_;
import com.torlelio.customermobile.activity.live.VideoPlayerActivity_;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.FeedListLoadedEvent;
import com.torlelio.customermobile.event.LiveSelectedEvent;
import com.torlelio.customermobile.manager.bean.LiveController;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean;
import com.torlelio.customermobile.model.FeedInfo;
import com.torlelio.customermobile.model.Live;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_hospital_faq)
public class SearchHospitalFAQActivity extends BaseListViewFragmentActivity implements View.OnTouchListener, AdapterView.OnItemClickListener {
    @ViewById(R.id.etSearch)
    EditText searchEditText;
    @ViewById(R.id.layoutEmptyTip)
    LinearLayout  emptyTipLayout;

    /**
     * Optional extra; when non-empty it becomes the field's hint and also the keyword for a search
     * with blank input.
     */
    @Extra
    String searchHint;

    @SystemService
    InputMethodManager inputMethodManager;

    @ViewById(R.id.refreshableListview)
    LinearLayout  listLayout;

    @ViewById(R.id.layoutSearchTip)
    RelativeLayout searchTipLayout;

    @Bean
    DepartmentGroupBean hospitalSearchService;

    @Bean
    LiveController liveFeedService;

    private FeedListAdapter feedAdapter;
    private List<FeedInfo> feedItems;
    /**
     * Next page to request; reset to 1 for a new search and advanced after each result arrives.
     */
    private int pageNo;
    /**
     * Keyword of the request in flight, compared in loadData to decide whether a newer search must
     * follow it.
     */
    private String loadingKeyword;
    /**
     * Set when a different keyword arrives during a request; the result handler clears it and
     * calls loadData once more with the current text.
     */
    private boolean searchPending;

    @AfterViews
    protected void initViews() {
        super.init();

        if (!TextUtils.isEmpty(searchHint)) {
            searchEditText.setHint(searchHint);
        }

        Timer timer = new Timer();
        // Shows the keyboard once, 200 ms after setup, from the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(searchEditText, 0);
            }
        }, 200);

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and searches the current text; returning false lets the
                // EditText still process the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    loadData(false, false);
                }
                return false;
            }
        });

        // Refresh and load-more gestures are off, so a search starts only from typing or Enter.
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setLoadMoreEnabled(false);
        listView.setStatus(CommonListView.ListStatus.IDLE);

        feedAdapter = new FeedListAdapter(this);
        listView.getListView().setAdapter(feedAdapter);
        listView.getListView().setOnItemClickListener(this);
        listView.getListView().setOnTouchListener(this);

        // Starts on the search tip; loadData switches to the list, and a result with zero items
        // switches to the empty tip.
        listLayout.setVisibility(View.GONE);
        searchTipLayout.setVisibility(View.VISIBLE);
        emptyTipLayout.setVisibility(View.GONE);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean loadMore) {
        super.loadData(isRefresh, loadMore);

        listLayout.setVisibility(View.VISIBLE);
        searchTipLayout.setVisibility(View.GONE);
        emptyTipLayout.setVisibility(View.GONE);

        // an empty input falls back to the hint text
        String keyword = searchEditText.getText().toString().trim();
        // Example: input "  " with searchHint "abc" trims to "" and searches "abc"; with a null or
        // empty hint the empty string is sent.
        if (keyword.length() == 0 && searchHint != null && searchHint.length() != 0) {
            keyword = searchHint;
        }

        // Only one request may be in flight. Calls made while loading still switch the layouts
        // above; a different keyword is sent once the current request completes.
        if (feedAdapter.isLoading()) {
            // Example: while "ab" is loading, a call for "abc" sets the flag, but a repeat call
            // for "ab" is simply dropped.
            if (!keyword.equals(loadingKeyword)) {
                searchPending = true;
            }
            return;
        }
        feedAdapter.setLoading(true);
        loadingKeyword = keyword;
        // A new search restarts at page 1 and empties the held list, which after the first result
        // is the list that event returned.
        if (!loadMore) {
            pageNo = 1;
            if (feedItems != null) {
                feedItems.clear();
            }
        }
        // Requests 20 items per page; the result handler treats a page of 20 or more as a sign
        // that more may follow.
        hospitalSearchService.searchFeeds(0, keyword, pageNo, 20);
    }


    @TextChange(R.id.etSearch)
    protected void onSearchTextChanged() {
        // Blank text drops any queued search and returns to the tip; any other edit searches at
        // once, and while a request is in flight loadData only queues it.
        if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            searchPending = false;
            listLayout.setVisibility(View.GONE);
            searchTipLayout.setVisibility(View.VISIBLE);
            emptyTipLayout.setVisibility(View.GONE);
        } else {
            loadData(false, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets EventBus call the onEventMainThread handlers below on the main thread
        // until onDestroy unregisters this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first result keeps the list returned by the event; later results append to it. pageNo
     * then advances, for example from 1 to 2, and the adapter is refilled with the whole list and
     * released for the next request.
     */
    public void onEventMainThread(FeedListLoadedEvent event) {
        if (feedItems != null) {
            feedItems.addAll(event.getFeedList());
        } else {
            feedItems = event.getFeedList();
        }

        pageNo++;
        feedAdapter.clearItems();
        feedAdapter.addItems("", feedItems);
        feedAdapter.setLoading(false);
        // Passes true only when this page held 20 or more items, telling the base list that
        // another page may exist.
        updateListView(event.getFeedList().size() >= 20);

        if (feedItems.size() == 0) {
            listLayout.setVisibility(View.GONE);
            searchTipLayout.setVisibility(View.GONE);
            emptyTipLayout.setVisibility(View.VISIBLE);
        }

        // A keyword typed during the request is sent now; loadData reads the text box again rather
        // than reusing a stored value.
        if (searchPending) {
            searchPending = false;
            loadData(false, false);
        }
    }

    public void onEventMainThread(LiveSelectedEvent event) { //直播事件处发
        // Copies the description from the detail onto the live item first; type 1 opens
        // VideoPlayerActivity_, and any other type opens VideoActivity_ with the recommended
        // videos.
        Live live = event.getLive();
        live.setThemeDesc(event.getLiveDetail().getThemeDesc());
        if (event.getType() == 1) {
            VideoPlayerActivity_.intent(this).mediaType("videoondemand").decodeType("hardware").videoPath(event.getLiveDetail().getSdUrl()).live(live).start();
        } else {
            VideoActivity_.intent(this).playType("videoondemand").decoderType("hardware").videoPath(event.getLiveDetail().getSdUrl()).live(live).recommendVideos((ArrayList) event.getLiveDetail().getRecommendVideoList()).start();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Lookup is shifted down by one, so the row at position 1 maps to item 0; rows that are
        // not FeedInfo are ignored.
        Object obj = parent.getItemAtPosition(position - 1);
        if (obj instanceof FeedInfo) {
            FeedInfo feedInfo = (FeedInfo) obj;
            if (feedInfo.getType() == 1 || feedInfo.getType() == 2) { //直播事件为1和2
                Live live = new Live();
                live.setId(feedInfo.getId());
                live.setConsultantId(feedInfo.getConsultantId());
                live.setTheme(feedInfo.getTitle());
                live.setNumbers(feedInfo.getViewers());
                live.setLoveCount(feedInfo.getLoveCount());
                live.setPic(feedInfo.getPic());
                // This call only requests the detail for types 1 and 2; nothing is opened here.
                liveFeedService.loadLiveDetail(live, feedInfo.getType());
            }
            else if (feedInfo.getType() == 3) { // 转到h5界面展示
                String pic = "";
                String[] images = feedInfo.getImages().split(",");
                if (images.length > 0) {
                    pic = ApplicationContext.getImageServerUrl() + images[0] + "_96.jpg";
                }
                // Opens the item's URL in the web browser screen, with its description as the
                // summary and sharing allowed.
                NativeH5WebBrowserActivity_.intent(context)
                        .title("就医攻略")
                        .url(feedInfo.getUrl())
                        .summary(feedInfo.getDescription())
                        .canShare(true)
                        .start();
            }
            else if (feedInfo.getType() == 4) { // 转移到专属页面
                // Opens the hospital page only for advType 2 with exactly one content entry, using
                // that entry's content id as the hospital id; any other case does nothing.
                if (feedInfo.getAdvType() == 2 && feedInfo.getAdvContents().size() == 1) {
                    PrivateHospitalActivity_.intent(context).hospitalId(feedInfo.getAdvContents().get(0).getContentId()).start();
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard when the list is touched; returning false lets the list still scroll
        // and receive clicks.
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        return false;
    }
}

/*
 * Loads a paged list of articles for one menu and page id and shows it in a refreshable list. init
 * builds the list wrapper and adapter, wires retry, refresh and load-more to loadArticles, and
 * makes the first request. loadArticles uses the adapter's loading flag as a lock and pageNo as
 * the shared cursor. A first-page load resets pageNo to 1; each success clears the list when it
 * was page 1, appends the items and advances pageNo by one. Failures release the lock and show a
 * retry state.
 */
package com.torlelio.customermobile.activity.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.adapter.FeedListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;
import com.torlelio.customermobile.model.FeedInfo;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.base.BaseHttpService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.json.JSONObject;

import java.util.List;

/**
 * One tab of the hospital guide: the articles of one menu of a page, 20 a page, with
 * pull-to-refresh and load-more. Tapping an article opens it in the web page screen.
 */
@EFragment(R.layout.fragment_hospital_faq)
public class HospitalFaqFragment extends Fragment {

    /**
     * Filled from the fragment arguments by HospitalFaqFragment_ before init runs, and sent as
     * menuId with every request.
     */
    @FragmentArg
    int menuId;

    @FragmentArg
    String menuName;

    /**
     * Sent as pageId with every request, alongside menuId.
     */
    @FragmentArg
    int pageId;

    private CommonRefreshableListView listView;
    private FeedListAdapter adapter;
    /**
     * The next page to request; a refresh starts again at 1.
     */
    private int pageNo = 1;

    @AfterViews
    protected void init() {
        // Retry and pull-to-refresh both restart at the first page; only load-more continues from
        // pageNo.
        listView = new CommonRefreshableListView(getView(), new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadArticles(true);
            }
        }, new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadArticles(true);
            }

            @Override
            public void onLoadMore() {
                loadArticles(false);
            }
        });
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setDividerHeight(0);
        adapter = new FeedListAdapter(getActivity());
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions in the list count one row before the first article, so position 1 maps
                // to adapter item 0.
                Object obj = adapterView.getItemAtPosition(position - 1);
                // Rows that are not articles are ignored.
                if (obj instanceof FeedInfo) {
                    FeedInfo feed = (FeedInfo) obj;
                    NativeH5WebBrowserActivity_.intent(getActivity()).title(feed.getTitle()).url(feed.getUrl())
                            .summary(feed.getDescription()).canShare(true).start();
                }
            }
        });
        // Shown before the first request so that the empty list reads as loading.
        listView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
        loadArticles(true);
    }

    private void loadArticles(boolean firstPage) {
        // One request at a time; the flag is cleared when the answer or the failure arrives.
        if (adapter.isLoading()) {
            return;
        }
        adapter.setLoading(true);
        // Resetting here, before the request, is what makes the success handler clear the old
        // items.
        if (firstPage) {
            pageNo = 1;
        }
        BaseHttpService httpService = BaseHttpService_.getInstance_(getActivity());
        // The handler is set before get so that the answer to this request reaches it.
        httpService.setResponseHandler(new JsonHttpResponseHandler(getActivity(), false, false) {
            @Override
            public void onSuccess(JSONObject response) {
                List<FeedInfo> feeds = FeedInfo.parseFeedInfoList(response.optJSONArray("list"));
                // Page 1 replaces the list and later pages are appended. For example, a refresh
                // asks for page 1, clears, adds 20 and sets pageNo to 2; a load-more then asks for
                // page 2 and appends.
                if (pageNo == 1) {
                    adapter.clearItems();
                }
                adapter.addItems("", feeds);
                // pageNo advances only on success, so after a failure it still names the page that
                // failed.
                pageNo++;
                adapter.setLoading(false);
                // A page shorter than 20 is the last one.
                listView.getListView().setLoadMoreEnabled(feeds.size() >= 20);
                // Both indicators are stopped because the handler does not know which gesture
                // started the load.
                listView.getListView().onRefreshComplete();
                listView.getListView().onLoadMoreComplete();
                // The count covers every page loaded so far, so EMPTY shows only when nothing at
                // all is listed.
                if (adapter.getCount() > 0) {
                    listView.setStatus(CommonListView.ListStatus.IDLE);
                } else {
                    listView.setStatus(CommonListView.ListStatus.EMPTY, R.string.tip_xlistview_no_content);
                }
            }

            @Override
            public void onError(int errorCode, String failDesc, JSONObject response) {
                // The parent's error handling runs first, and then the list leaves its loading
                // state.
                super.onError(errorCode, failDesc, response);
                onLoadFailed();
            }

            @Override
            public void onNetFailure() {
                onLoadFailed();
            }
        });
        RequestParams params = new RequestParams();
        params.put("menuId", menuId);
        params.put("pageId", pageId);
        params.put("pageNo", pageNo);
        // Must match the 20 used in onSuccess to decide whether another page exists.
        params.put("pageSize", 20);
        httpService.get("/article?m=list", params);
    }

    private void onLoadFailed() {
        // Releasing the flag is what lets the retry row or a new pull start another request.
        adapter.setLoading(false);
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();
        listView.setStatus(CommonListView.ListStatus.ERROR, R.string.tip_load_failed_click_retry);
    }
}

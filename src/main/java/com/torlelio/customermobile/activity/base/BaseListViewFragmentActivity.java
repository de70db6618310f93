/*
 * Base for list screens. init builds a CommonRefreshableListView whose retry, pull-to-refresh and
 * load-more callbacks all feed loadData with different flags. Subclasses override loadData and
 * call super first so the status is set before they send their request. When a page arrives, they
 * call updateListView to end the pending gestures and choose the idle or empty status.
 */
package com.torlelio.customermobile.activity.base;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.custom.view.list.CommonRefreshableListView;
import com.torlelio.customermobile.custom.view.list.RefreshableListView;

public class BaseListViewFragmentActivity extends BaseActivity {

    protected CommonRefreshableListView listView;

    protected void init() {
        listView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                // A retry uses the same flags as the first load: (false, false).
                loadData(false, false);
            }
        },new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true, false);
            }

            @Override
            public void onLoadMore() {
                loadData(false, true);
            }
        }
        );
        listView.getListView().setLoadMoreEnabled(true);
        // Load-more is on and pull-to-refresh is off by default; subclasses may change either.
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
    }


    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        // A load-more call leaves the status alone. Only a fresh load or a refresh resets it.
        if(!isLoadMore){
            // Turned back on because an earlier short page may have disabled it.
            listView.getListView().setLoadMoreEnabled(true);
            if( !isRefresh){
                listView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            }else{
                listView.setStatus(CommonListView.ListStatus.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }
    }

    protected void updateListView(boolean hasMore){
        // When hasMore is false, further load-more gestures are disabled.
        listView.getListView().setLoadMoreEnabled(hasMore);
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();
        listView.getListView().requestLayout();
        // An adapter must already be set. The status depends on the adapter's total item count,
        // not on the size of the last page.
        if (listView.getListView().getAdapter().getCount() > 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
            listView.setStatus(CommonListView.ListStatus.EMPTY, R.string.tip_xlistview_no_content);
        }
    }

}

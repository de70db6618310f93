/*
 * Forwards every call to one CommonRefreshableListView built in the constructor, translating
 * ListState into ListStatus by name and the load-more listener into a retry listener.
 */
package com.torlelio.customermobile.custom.view.list;

import android.app.Activity;
import android.view.View;

import com.torlelio.customermobile.custom.view.list.CommonListView.ListStatus;
import com.torlelio.customermobile.custom.view.list.CommonListView.OnRetryLoadingListListener;

/**
 * CommonRefreshableListView under the ListState / LoadMoreListener names: the host's list_view
 * (a RefreshableListView) switched against its empty_view, loading_progress and loading_tip.
 */
public class PullRefreshListView {

    private CommonRefreshableListView listView;

    public PullRefreshListView(Activity activity, LoadMoreListener listener) {
        listView = new CommonRefreshableListView(activity, toRetryListener(listener));
    }

    public PullRefreshListView(View view, LoadMoreListener listener) {
        listView = new CommonRefreshableListView(view, toRetryListener(listener));
    }

    PullRefreshListView(View view, LoadMoreListener listener, RefreshableListView.OnRefreshListener refreshListener) {
        listView = new CommonRefreshableListView(view, toRetryListener(listener), refreshListener);
    }

    /**
     * A null listener stays null; otherwise a retry of the list is reported as onLoadMore.
     */
    private static OnRetryLoadingListListener toRetryListener(final LoadMoreListener listener) {
        if (listener == null) {
            return null;
        }
        return new OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                listener.onLoadMore();
            }
        };
    }

    public void setState(ListState state) {
        // Enum.valueOf on the name needs a ListStatus constant for each ListState name and throws
        // IllegalArgumentException otherwise.
        listView.setStatus(ListStatus.valueOf(state.name()));
    }

    /**
     * The resId and tip overloads pass their extra value through unchanged.
     */
    public void setState(ListState state, int resId) {
        listView.setStatus(ListStatus.valueOf(state.name()), resId);
    }

    public void setState(ListState state, String tip) {
        listView.setStatus(ListStatus.valueOf(state.name()), tip);
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        // Goes straight to the inner RefreshableListView, which starts pull-to-refresh only while
        // this is on.
        listView.getListView().setRefreshEnabled(refreshEnabled);
    }

    public RefreshableListView getListView() {
        return listView.getListView();
    }

    public interface LoadMoreListener {

        public void onLoadMore();

    }

    public enum ListState {

        IDLE,
        LOADING,
        EMPTY,
        REFRESH

    }

}

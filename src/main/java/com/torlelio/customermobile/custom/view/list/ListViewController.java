/*
 * Reaches PullRefreshListView's package-private three-argument constructor, passing the view,
 * load-more listener and refresh listener through unchanged.
 */
package com.torlelio.customermobile.custom.view.list;

import android.view.View;

/**
 * A PullRefreshListView found in a page's view that also takes the list's refresh / load-more
 * listener.
 */
public class ListViewController extends PullRefreshListView {

    public ListViewController(View view, LoadMoreListener listener, RefreshableListView.OnRefreshListener refreshListener) {
        super(view, listener, refreshListener);
    }

}

/*
 * Gives the adapter library's load-more footer its layout, view_load_more, and the ids of its
 * loading, failed and end children. The library shows whichever child matches the current load
 * status.
 */
package com.torlelio.customermobile.widget;

import com.torlelio.customermobile.R;

/**
 * Load-more footer of the visit doctor list: loading, failed and end states.
 */
public class FooterLoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.layoutLoadMoreLoading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.layoutLoadMoreFail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.layoutLoadMoreEnd;
    }
}

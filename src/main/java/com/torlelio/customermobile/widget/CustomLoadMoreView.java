/*
 * Names the layout and the three child ids that the adapter library's load-more footer uses. The
 * library inflates the layout and shows the child matching its load status, so all three ids must
 * exist in view_load_more.
 */
package com.torlelio.customermobile.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.torlelio.customermobile.R;

/**
 * Load-more row of the ui lists: loading, failed and end states.
 */
public class CustomLoadMoreView extends LoadMoreView {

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

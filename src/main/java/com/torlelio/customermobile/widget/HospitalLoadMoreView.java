/*
 * Points the adapter library's load-more row at view_hospital_load_more. That layout must hold the
 * same three child ids as view_load_more, since the library toggles those children by id.
 */
package com.torlelio.customermobile.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.torlelio.customermobile.R;

/**
 * Load-more row of the home hospital list.
 */
public class HospitalLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_hospital_load_more;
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

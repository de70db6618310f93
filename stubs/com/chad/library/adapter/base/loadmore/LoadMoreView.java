// Stand-in for BRVAH 2.x (com.chad.library.adapter.base, not served by any registry): the row at the
// end of a BaseQuickAdapter list while more pages can come. A subclass names its layout and the
// three views in it for "loading", "failed, tap to retry" and "no more"; the row shows the one for
// its status (none while idle).
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * This stub returns the flag alone; BRVAH's isLoadEndMoreGone also returns true whenever
 * getLoadEndViewId() is 0, meaning a layout with no "no more" view.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;

    public static final int STATUS_LOADING = 2;

    public static final int STATUS_FAIL = 3;

    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;

    private boolean loadMoreEndGone;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /** Shows the view for the current status. */
    public void convert(BaseViewHolder holder) {
        holder.setGone(getLoadingViewId(), loadMoreStatus == STATUS_LOADING);
        holder.setGone(getLoadFailViewId(), loadMoreStatus == STATUS_FAIL);
        holder.setGone(getLoadEndViewId(), loadMoreStatus == STATUS_END);
    }

    /** true: after loadMoreEnd the row goes away instead of showing "no more". */
    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return loadMoreEndGone;
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}

/*
 * Touch handling decides refresh and onScroll decides load more, both guarded by isRefreshing and
 * isLoadingMore so only one request is open at a time. The caller hears through OnRefreshListener
 * and must answer each call with the matching complete method, which hides or removes its spinner
 * row and clears the flag. The index bar inherited from IndexableListView starts off here.
 */
package com.torlelio.customermobile.custom.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

/**
 * ListView with pull-to-refresh and load-more, both off until enabled. Pulling the list down
 * from its top by more than PULL_DISTANCE_DP and letting go starts a refresh; scrolling to the
 * last row starts loading the next page. While one runs, a spinner row is shown above the rows
 * (refresh) or below them (load more) and no second one starts, until onRefreshComplete or
 * onLoadMoreComplete. The refresh row is the list's one header row (position 0, empty while no
 * refresh runs), so a clicked row's item is at position - 1 of getAdapter and getItemAtPosition,
 * which hold the data rows only; the load-more row is only attached while it shows.
 */
public class RefreshableListView extends IndexableListView implements AbsListView.OnScrollListener {

    private static final int PULL_DISTANCE_DP = 60;

    private OnRefreshListener onRefreshListener;
    private boolean refreshEnabled = false;
    private boolean loadMoreEnabled = false;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Y the pull is measured from, or -1 while the gesture has not yet been at the top.
     */
    private float downY = -1;

    private View refreshView;
    private View loadMoreView;

    public RefreshableListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        refreshView = createSpinnerRow(context);
        loadMoreView = createSpinnerRow(context);
        refreshView.setVisibility(View.GONE);
        // The header row always stays in the list; hiding refreshView inside it collapses the row
        // to zero height.
        FrameLayout header = new FrameLayout(context);
        header.addView(refreshView);
        // Added in the constructor, so it is in place before any adapter is set; it is not
        // selectable.
        addHeaderView(header, null, false);
        // The list's single scroll listener slot is used for load more, so a caller setting
        // another scroll listener replaces this one.
        super.setOnScrollListener(this);
        setIndexableEnabled(false);
    }

    private View createSpinnerRow(Context context) {
        FrameLayout row = new FrameLayout(context);
        // 10 dp of padding around a centred, indeterminate spinner.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        row.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return row;
    }

    /** The adapter of the data rows, without the refresh and load-more rows: screens count and read it. */
    @Override
    public ListAdapter getAdapter() {
        ListAdapter adapter = super.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Override
    public Object getItemAtPosition(int position) {
        ListAdapter adapter = getAdapter();
        // Positions index the data adapter directly, and out-of-range ones give null rather than
        // throwing.
        return adapter == null || position < 0 || position >= adapter.getCount() ? null : adapter.getItem(position);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void onRefreshComplete() {
        // Does nothing unless a refresh runs, so extra calls are harmless.
        if (isRefreshing) {
            isRefreshing = false;
            refreshView.setVisibility(View.GONE);
        }
    }

    public void onLoadMoreComplete() {
        // Removes the footer only if a load was started, as it is attached only then.
        if (isLoadingMore) {
            isLoadingMore = false;
            removeFooterView(loadMoreView);
        }
    }

    private void startRefresh() {
        isRefreshing = true;
        refreshView.setVisibility(View.VISIBLE);
        // Scrolls to the header so the spinner is seen; with no listener the spinner stays until
        // onRefreshComplete.
        setSelection(0);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Called from onScroll, which runs during layout, so the footer is added on the next pass.
     */
    private void startLoadMore() {
        // Set at once, not in the posted task, so onScroll calls before the task runs don't start
        // a second load.
        isLoadingMore = true;
        post(new Runnable() {
            @Override
            public void run() {
                addFooterView(loadMoreView, null, false);
                if (onRefreshListener != null) {
                    onRefreshListener.onLoadMore();
                }
            }
        });
    }

    private boolean isAtTop() {
        // The first visible row is the header and it is not pulled above the top padding; an empty
        // list counts as at top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture begun lower in the list measures from the first move that reaches the
                // top.
                if (downY < 0 && isAtTop()) {
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // E.g. at density 3 the pull must exceed 180 px, so a finger moving from y 100 to
                // 300 starts a refresh.
                float pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (refreshEnabled && !isRefreshing && !isLoadingMore && downY >= 0
                        && ev.getY() - downY > pullDistance) {
                    startRefresh();
                }
                // Cleared on up and on cancel so the next gesture starts without an anchor.
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        // Always passed on, so the list scrolls normally and the index bar handling still runs.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the header row, e.g. 20 data rows give 21, and first 12 plus 9
        // visible reaches it. The data count check keeps a list holding only the header from
        // loading.
        if (loadMoreEnabled && !isLoadingMore && !isRefreshing && getAdapter() != null
                && getAdapter().getCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    public interface OnRefreshListener {

        void onRefresh();

        void onLoadMore();
    }
}

/*
 * Gives a RefreshableListView screen the same status-driven switching between list, empty view,
 * progress bar and tip as CommonListView. A pull-refresh listener can be passed in, and the
 * NOTHING state hides both the list and the empty view. It reuses ListStatus and
 * OnRetryLoadingListListener from CommonListView and exposes the current state through getStatus.
 */
package com.torlelio.customermobile.custom.view.list;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.list.CommonListView.ListStatus;
import com.torlelio.customermobile.custom.view.list.CommonListView.OnRetryLoadingListListener;

public class CommonRefreshableListView {

    private RefreshableListView listView;
    private View emptyView;
    private ProgressBar progressBar;
    private TextView tipView;

    /**
     * Starts as IDLE, so the retry tap stays inactive until ERROR is set.
     */
    private ListStatus status = ListStatus.IDLE;
    private OnRetryLoadingListListener listener;

    public CommonRefreshableListView(Activity activity, OnRetryLoadingListListener listener) {
        // Delegates with a null refresh listener.
        this(activity, listener, null);
    }

    public CommonRefreshableListView(Activity activity, OnRetryLoadingListListener listener, RefreshableListView.OnRefreshListener refreshListener) {
        listView = (RefreshableListView) activity.findViewById(R.id.list_view);
        // The refresh listener, which may be null, is handed straight to the list view.
        listView.setOnRefreshListener(refreshListener);
        emptyView = activity.findViewById(R.id.empty_view);
        progressBar = (ProgressBar) activity.findViewById(R.id.loading_progress);
        tipView = (TextView) activity.findViewById(R.id.loading_tip);
        this.listener = listener;

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry fires only in ERROR and only when a listener was given; taps in any other
                // state are ignored.
                if (status == ListStatus.ERROR && CommonRefreshableListView.this.listener != null) {
                    CommonRefreshableListView.this.listener.retryLoadingList();
                }
            }
        });
    }

    public CommonRefreshableListView(View view, OnRetryLoadingListListener listener) {
        this(view, listener, null);
    }

    /**
     * Identical to the activity constructor, except the ids are looked up under the given view.
     */
    public CommonRefreshableListView(View view, OnRetryLoadingListListener listener, RefreshableListView.OnRefreshListener refreshListener) {
        listView = (RefreshableListView) view.findViewById(R.id.list_view);
        listView.setOnRefreshListener(refreshListener);
        emptyView = view.findViewById(R.id.empty_view);
        progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
        tipView = (TextView) view.findViewById(R.id.loading_tip);
        this.listener = listener;

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == ListStatus.ERROR && CommonRefreshableListView.this.listener != null) {
                    CommonRefreshableListView.this.listener.retryLoadingList();
                }
            }
        });
    }

    /**
     * Returns the value last passed to setStatus, or IDLE if setStatus was never called.
     */
    public ListStatus getStatus() {
        return status;
    }

    public void setStatus(ListStatus status, int resId) {
        setStatus(status, listView.getContext().getString(resId));
    }

    public void setStatus(ListStatus status) {
        // Passes a null tip, which TextView shows as empty text.
        setStatus(status, null);
    }

    /**
     * The status is stored first so the empty-view click sees it. IDLE and NOTHING leave the
     * progress bar and tip as they were.
     */
    public void setStatus(ListStatus status, String tip) {
        this.status = status;
        if (status == ListStatus.IDLE) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else if (status == ListStatus.EMPTY) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tipView.setText(tip);
        } else if (status == ListStatus.LOADING) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        } else if (status == ListStatus.ERROR) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tipView.setText(tip);
        } else if (status == ListStatus.REFRESH) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        } else if (status == ListStatus.NOTHING) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }


    public RefreshableListView getListView() {
        return listView;
    }

}

/*
 * Drives a list screen by switching between an IndexableListView, an empty view, a progress bar
 * and a tip text. These are looked up by fixed ids in an activity or an inflated view. Callers
 * move it between ListStatus values with setStatus. A tap on the empty view calls the retry
 * listener only while the status is ERROR.
 */
package com.torlelio.customermobile.custom.view.list;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;

public class CommonListView {

    private IndexableListView listView;
    private View emptyView;
    private ProgressBar progressBar;
    private TextView tipView;
    /**
     * May be null; the click handler checks it before calling.
     */
    private OnRetryLoadingListListener listener;

    /**
     * Starts as IDLE, so taps on the empty view do nothing until setStatus is called with ERROR.
     */
    private ListStatus status = ListStatus.IDLE;

    public CommonListView(Activity activity, OnRetryLoadingListListener listener) {
        listView = (IndexableListView) activity.findViewById(R.id.list_view);
        // Index scrolling is turned off for every list built by this class.
        listView.setIndexableEnabled(false);
        emptyView = activity.findViewById(R.id.empty_view);
        progressBar = (ProgressBar) activity.findViewById(R.id.loading_progress);
        tipView = (TextView) activity.findViewById(R.id.loading_tip);
        this.listener = listener;

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == ListStatus.ERROR && CommonListView.this.listener != null) {
                    CommonListView.this.listener.retryLoadingList();
                }
            }
        });
    }

    /**
     * Same wiring as the activity constructor, except the four ids are looked up under the given
     * view.
     */
    public CommonListView(View view, OnRetryLoadingListListener listener) {
        listView = (IndexableListView) view.findViewById(R.id.list_view);
        listView.setIndexableEnabled(false);
        emptyView = view.findViewById(R.id.empty_view);
        progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
        tipView = (TextView) view.findViewById(R.id.loading_tip);
        this.listener = listener;

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == ListStatus.ERROR && CommonListView.this.listener != null) {
                    CommonListView.this.listener.retryLoadingList();
                }
            }
        });
    }

    public void setStatus(ListStatus status, int resId) {
        // The resource id is resolved to a string through the list view's context.
        setStatus(status, listView.getContext().getString(resId));
    }

    public void setStatus(ListStatus status) {
        // Passes a null tip. TextView shows null as empty text, so states that set the tip clear
        // it.
        setStatus(status, null);
    }

    /**
     * Shows or hides the list and the empty view together without changing the stored status. A
     * later setStatus call overrides this.
     */
    public void setVisibility(boolean flag) {
        if (flag) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The status is stored first so the empty-view click sees it. NOTHING matches no branch here,
     * so for it only the stored status changes.
     */
    public void setStatus(ListStatus status, String tip) {
        this.status = status;
        // IDLE shows the list and hides the empty view, but leaves the progress bar and tip as
        // they were.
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
        }
    }


    public IndexableListView getListView() {
        return listView;
    }

    public interface OnRetryLoadingListListener {

        public void retryLoadingList();

    }

    /**
     * NOTHING only changes visibility in CommonRefreshableListView, where it hides both the list
     * and the empty view.
     */
    public enum ListStatus {

        IDLE,
        LOADING,
        ERROR,
        EMPTY,
        REFRESH,

        NOTHING

    }


}

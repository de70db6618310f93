/*
 * Keeps two maps keyed by the STATE_ constants: registered layout ids, and the pages inflated from
 * them. setViewState inflates a registered page on first use and adds it as a child. It then walks
 * every child and shows only those whose state matches; children that are not pages count as
 * content. addViewForStatus must run before a state is first shown, or that state has no page.
 */
package com.torlelio.customermobile.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Frame that shows either its content (the children declared in the layout) or one state page:
 * empty, error (retry), loading or no network. Each state page is inflated from the layout
 * registered for it, the first time it is shown. A tap on the retry or no-network page calls the
 * reload listener.
 */
public class MultiStateView extends FrameLayout {

    /**
     * STATE_CONTENT never gets a page; it only stands for the children declared in the layout.
     */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_FAIL = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_NONET = 4;

    private final SparseIntArray layoutIds = new SparseIntArray();
    /**
     * Each page is inflated once and reused, and its presence here tells setViewState and rowCount
     * which children are pages.
     */
    private final SparseArray<View> stateViews = new SparseArray<>();
    private OnReloadListener onReloadListener;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registering again after that state's page was inflated changes nothing on screen, because
     * the cached page is kept.
     */
    protected void addViewForStatus(int status, int layoutId) {
        layoutIds.put(status, layoutId);
    }

    public void setonReLoadlistener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    public void showContentView() {
        setViewState(STATE_CONTENT);
    }

    /**
     * Leaves the loading state (the pages call it once their data is in): the empty page shows
     * when the content holds lists and none of them has rows, else the content shows.
     */
    public void showEmptyView() {
        setViewState(rowCount(this) == 0 ? STATE_EMPTY : STATE_CONTENT);
    }

    /** Rows of the lists in the view, or -1 when it holds no list; state pages are left out. */
    private int rowCount(View view) {
        // Skipping pages keeps a list inside, for example, the empty page from deciding whether
        // the content is empty.
        if (stateViews.indexOfValue(view) >= 0) {
            return -1;
        }
        if (view instanceof AdapterView) {
            return ((AdapterView<?>) view).getCount();
        }
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        // Content holding an empty RecyclerView and a TextView gives max(-1, 0) + 0 = 0, so the
        // empty page shows. Lists of 0 and 3 rows give 3. Content with no list at all stays at -1
        // and shows as content.
        int rows = -1;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int childRows = rowCount(((ViewGroup) view).getChildAt(i));
                if (childRows >= 0) {
                    rows = Math.max(rows, 0) + childRows;
                }
            }
        }
        return rows;
    }

    public void showLoadingView() {
        setViewState(STATE_LOADING);
    }

    /**
     * Shows the no-network page when the device has no connected network and that page was
     * registered, else the retry page.
     */
    public void showErrorView() {
        if (layoutIds.indexOfKey(STATE_NONET) >= 0 && !isNetworkConnected()) {
            setViewState(STATE_NONET);
        } else {
            setViewState(STATE_FAIL);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void setViewState(int state) {
        // A state with no registered layout inflates nothing, and the loop below then hides every
        // child, content included.
        if (state != STATE_CONTENT && stateViews.get(state) == null && layoutIds.indexOfKey(state) >= 0) {
            // With attachToRoot false, inflate returns the page itself, so it can be cached and
            // given a listener; passing this still supplies its layout params.
            View view = LayoutInflater.from(getContext()).inflate(layoutIds.get(state), this, false);
            // Only the fail and no-network pages react to taps, and the listener is looked up at
            // tap time, so it may be set later.
            if (state == STATE_FAIL || state == STATE_NONET) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onReloadListener != null) {
                            onReloadListener.onReload();
                        }
                    }
                });
            }
            stateViews.put(state, view);
            addView(view);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = stateViews.indexOfValue(child);
            int childState = index >= 0 ? stateViews.keyAt(index) : STATE_CONTENT;
            child.setVisibility(childState == state ? VISIBLE : GONE);
        }
    }

    public interface OnReloadListener {
        void onReload();
    }
}

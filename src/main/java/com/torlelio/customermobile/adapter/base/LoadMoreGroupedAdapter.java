/*
 * Extends the grouped adapter with load-more flags and an empty-state row. getView shows the empty
 * layout for a null or sentinel item and passes every other row to the grouped adapter. Titles may
 * use a layout chosen through setTitleLayoutId. The hasMore and isLoadingMore flags are stored
 * here for callers to read, and clear resets both to false.
 */
package com.torlelio.customermobile.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;

public abstract class LoadMoreGroupedAdapter<T> extends GroupedAdapter<T> {
    public static class EmptyObject {}
    public static class RefreshingObject {}
    /**
     * A shared sentinel: a row holding this exact instance renders the empty layout.
     */
    private static EmptyObject emptyObject = new EmptyObject();

    private boolean hasMore = false;
    private boolean isLoadingMore = false;
    private int titleLayoutId;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public void setLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

    public LoadMoreGroupedAdapter(Context context) {
        super(context);
    }

    @Override
    public void clear() {
        this.hasMore = false;
        this.isLoadingMore = false;
        super.clear();
    }

    public void setTitleLayoutId(int layoutId) {
        this.titleLayoutId = layoutId;
    }

    @Override
    public boolean isEnabled(final int position) {
        // Unlike the base adapter, only titles are disabled here, so footer rows stay clickable.
        return !items.isTitle(position);
    }

    @Override
    public int getCount() {
        return items.getCount();
    }

    @Override
    public Object getItem(int position) {
        return items.getItem(position);
    }

    @Override
    public void setItem(int position, Object obj) {
        items.setItem(position, obj);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Object item = getItem(position);

        // A null item, such as a position past every group, also gets the empty row. A recycled
        // view is reused only when it carries the empty_view id.
        if (item == emptyObject || item == null) {
            if (convertView != null && convertView.getId() == R.id.empty_view) {
                view = convertView;
            } else {
                view = inflater.inflate(R.layout.list_empty_view, parent, false);
            }
        } else {
            view = super.getView(position, convertView, parent);
        }

        return view;
    }

    @Override
    protected View getTitleView(String title, View convertView, ViewGroup parent) {
        View view;
        TextView textView;

        if (title == null || title.length() == 0) {
            view = null;
        } else {
            if (convertView != null) {
                view = convertView;
            } else if(titleLayoutId == 0) {
                view = inflater.inflate(R.layout.list_group_title, parent, false);
            } else {
                view = inflater.inflate(titleLayoutId, parent, false);
            }

            textView = ((TextView) view.findViewById(R.id.group_title));
            textView.setText(title);
        }

        return view;
    }
}

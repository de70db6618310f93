/*
 * A base RecyclerView adapter that keeps lists of header and footer views. When used with a grid,
 * it makes rows of some view types span the full width. Subclasses supply the counts, view types
 * and binding.
 */
package com.torlelio.customermobile.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {
    /**
     * The view type for ordinary items. It falls inside the 0 to 10 range that the grid lookup
     * gives a single span.
     */
    protected static final int TYPE_ITEM = 2;
    protected List<View> headers;
    protected List<View> footers;

    public BaseRecyclerAdapter() {
        headers = new ArrayList<>();
        footers = new ArrayList<>();
    }

    public void addHeaderView(View header) {
        headers.add(header);
    }

    public void addHeaderView(View header, int position) {
        this.headers.add(position, header);
    }

    public void addFooter(View footer) {
        footers.add(footer);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only for grids; other layout managers lay rows out
        // unchanged.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // Types 0 to 10 take one cell and any other type takes the whole row. With 3
                    // spans, type 2 gets 1, while type 11 or -1 gets 3.
                    return viewType <= 10 && viewType >= 0 ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

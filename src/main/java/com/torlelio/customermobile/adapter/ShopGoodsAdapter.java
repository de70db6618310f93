/*
 * A grouped list adapter for shop goods with load-more support. Callers append titled groups of
 * goods through addItems, and the base class calls getItemView for each goods row. getItemView
 * fills one reusable row with the goods name, type name and price range. The loading flag only
 * holds state for callers, so they can tell whether a page request is already running.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.ShopGoods;

import java.util.List;

/**
 * Binds the shop goods list: the goods name, its type name and its price range.
 */
public class ShopGoodsAdapter extends LoadMoreGroupedAdapter<ShopGoods> {

    /**
     * Only stored and returned; nothing in this class reads it, so setting it has no effect on how
     * rows are bound.
     */
    private boolean loading = false;

    public ShopGoodsAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Each call adds a new titled group through addGroup; calling it again with the same title is
     * simply passed on to addGroup.
     */
    public void addItems(String title, List<ShopGoods> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(ShopGoods item, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when its root id matches the goods row; a view from any
        // other layout fails this check and a fresh row is inflated instead.
        if (view != null && view.getId() == R.id.item_shop_goods) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_shop_goods, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvTypeName = (TextView) view.findViewById(R.id.tvTypeName);
            holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            // The holder is stored on the view so the next reuse can skip the three findViewById
            // lookups.
            view.setTag(holder);
        }
        // All three fields are set on every call, so a reused row never keeps the text of the
        // goods it showed before.
        holder.tvName.setText(item.getName());
        holder.tvTypeName.setText(item.getTypeName());
        holder.tvPrice.setText(item.getPriceRegion());
        return view;
    }

    private class ViewHolder {
        TextView tvName;
        TextView tvTypeName;
        TextView tvPrice;
    }
}

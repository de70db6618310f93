/*
 * Shows OperationItem names in item_operation_item rows of a paged, grouped list. Each setItems
 * call adds a group without clearing earlier ones, and the loading flag is stored for the caller.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.OperationItem;

import java.util.List;

/**
 * Binds the operation items by name.
 */
public class OperationItemListAdapter extends LoadMoreGroupedAdapter<OperationItem> {

    /**
     * Set while a request is in flight; callers skip new requests until it is cleared.
     */
    private boolean loading;

    public OperationItemListAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setItems(String title, List<OperationItem> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(OperationItem item, View convertView, ViewGroup parent) {
        // There is no ViewHolder: the name view is looked up on every bind, and a recycled view
        // with another id is replaced by a fresh inflation.
        if (convertView == null || convertView.getId() != R.id.item_operation_item) {
            convertView = inflater.inflate(R.layout.item_operation_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvOperationName)).setText(item.getName());
        return convertView;
    }
}

/*
 * Binds each suggested keyword as a single-line row showing its name, under the group titles
 * GroupedAdapter keeps.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.model.AssociateKey;

import java.util.List;

/**
 * Keywords suggested while typing a search.
 */
public class AssociateKeyAdapter extends GroupedAdapter<AssociateKey> {

    public AssociateKeyAdapter(Context context) {
        super(context);
    }

    /**
     * Each call adds one more titled group through addGroup.
     */
    public void addItems(String title, List<AssociateKey> items) {
        addGroup(title, items);
    }

    /**
     * Same effect as addItems: it appends a group and does not replace the existing ones.
     */
    public void setData(String title, List<AssociateKey> items) {
        addGroup(title, items);
    }

    /**
     * Also only appends a group; the three adding methods differ in name only.
     */
    public void setKeywords(String title, List<AssociateKey> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(AssociateKey item, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if its id is item_associate_key, so its tag is surely a
        // ViewHolder; any other view is replaced by a fresh inflate.
        if (view != null && view.getId() == R.id.item_associate_key) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_associate_key, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            view.setTag(holder);
        }
        holder.tvName.setText(item.getName());
        return view;
    }

    private class ViewHolder {
        TextView tvName;
    }
}

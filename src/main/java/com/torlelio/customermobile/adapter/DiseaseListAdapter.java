/*
 * Adapter that shows Disease rows in groups. Groups are added through addItems or setData and
 * removed by clearItems. Three kinds of state shape the rows: showTitle decides whether a group
 * title gets a view, selectable and selectedName decide which row is green, and loading is only
 * stored for callers to read.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.Disease;

import java.util.List;

/**
 * Binds one disease name a row. In selectable mode the row whose name equals the selected name is
 * shown in green; without a title the group title rows are left out.
 */
public class DiseaseListAdapter extends LoadMoreGroupedAdapter<Disease> {

    private boolean loading = false;
    private boolean showTitle = false;
    private boolean selectable = false;
    private String selectedName = "";

    public DiseaseListAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public void setSelected(String selectedName) {
        setSelectedName(selectedName);
    }

    public void clearItems() {
        clear();
    }

    public void addItems(String title, List<Disease> items) {
        addGroup(title, items);
    }

    /**
     * Appends one more group exactly like addItems. Groups added earlier stay until clearItems.
     */
    public void setData(String title, List<Disease> items) {
        addGroup(title, items);
    }

    @Override
    protected View getTitleView(String title, View convertView, ViewGroup parent) {
        // With showTitle off, null is returned and the base title view is never built. The flag
        // starts off, so titles stay hidden until it is turned on.
        return showTitle ? super.getTitleView(title, convertView, parent) : null;
    }

    @Override
    public View getItemView(Disease item, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when its id is R.id.item_disease. Null or any other view
        // is replaced by a freshly inflated row, and its holder is kept in the row's tag.
        if (view != null && view.getId() == R.id.item_disease) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_disease, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            view.setTag(holder);
        }
        holder.tvName.setText(item.getName());
        // A null name is never selected, which also keeps equals from being called on null.
        // Example: with selectable on and selectedName "Asthma", the row "Asthma" is selected;
        // with selectable off, no row is.
        boolean selected = selectable && item.getName() != null && item.getName().equals(selectedName);
        // Both colours are set on every bind, so a recycled row that was green turns gray again
        // when it shows another disease.
        holder.tvName.setTextColor(context.getResources().getColor(selected ? R.color.green : R.color.gray_2));
        return view;
    }

    private class ViewHolder {
        TextView tvName;
    }
}

/*
 * Grouped list of city names for filtering. Groups arrive through addItems, and each row is bound
 * to item_city_filter. A row turns green when its id equals the id set by setSelectedId, otherwise
 * it shows dark text. The selection is read only while rows are bound, so a change appears once
 * the rows are drawn again.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.bean.DefaultFilterListBean;

import java.util.List;

/**
 * City filter list of the quick register hospital page; the selected city shows in green.
 */
public class CityFilterAdapter extends GroupedAdapter<DefaultFilterListBean.DefaultFilterItemBean> {

    /**
     * Holds 0 until setSelectedId runs, so before then a city whose id is 0 is drawn green.
     */
    private int selectedId;

    public CityFilterAdapter(Context context) {
        super(context);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void addItems(String title, List<DefaultFilterListBean.DefaultFilterItemBean> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(DefaultFilterListBean.DefaultFilterItemBean item, View convertView, ViewGroup parent) {
        // A recycled view is reused only if its root has the item_city_filter id; any other view
        // is replaced with a freshly inflated row.
        if (convertView == null || convertView.getId() != R.id.item_city_filter) {
            convertView = inflater.inflate(R.layout.item_city_filter, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tvCityName);
        tvName.setText(item.getName());
        tvName.setTextColor(context.getResources().getColor(item.getId() == selectedId ? R.color.green : R.color.black_eighty));
        return convertView;
    }
}

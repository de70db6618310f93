/*
 * Draws the class column of the disease finder, one name per row, styled by whether the name
 * equals the selected name. The screen sets the selection, then refreshes the list so rows
 * restyle.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.model.DiseaseClass;

import java.util.List;

/**
 * The class column of the disease finder: the class whose name equals the selected name is shown
 * in green on a white row, the others in grey.
 */
public class DiseaseClassAdapter extends GroupedAdapter<DiseaseClass> {

    /**
     * Non-null by default; a null selection also matches nothing, since equals against null is
     * false.
     */
    private String selectedName = "";

    public DiseaseClassAdapter(Context context) {
        super(context);
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    /**
     * Another name for setSelectedName, with the same effect.
     */
    public void setSelected(String selectedName) {
        setSelectedName(selectedName);
    }

    public void clearItems() {
        clear();
    }

    public void addItems(String title, List<DiseaseClass> items) {
        addGroup(title, items);
    }

    /**
     * Appends a group like addItems; it does not replace existing groups.
     */
    public void setData(String title, List<DiseaseClass> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(DiseaseClass item, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only with this layout's id, so its tag is surely a ViewHolder.
        if (view != null && view.getId() == R.id.item_disease_class) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_disease_class, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            view.setTag(holder);
        }
        holder.tvName.setText(item.getName());
        // A row with a null name is never selected.
        boolean selected = item.getName() != null && item.getName().equals(selectedName);
        holder.tvName.setTextColor(context.getResources().getColor(selected ? R.color.green : R.color.gray_2));
        // Text color and background are both set on every bind, so a recycled row never keeps the
        // look of its old selection.
        view.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.divide_gray));
        return view;
    }

    private class ViewHolder {
        TextView tvName;
    }
}

/*
 * Adapts SubDepartment items for a RecyclerView through BaseQuickAdapter, which inflates
 * item_medicine for each row and calls convert to fill it.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.SubDepartment;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of Chinese medicine departments: name and description.
 */
public class MedicineAdapter extends BaseQuickAdapter<SubDepartment, BaseViewHolder> {

    private Context context;

    public MedicineAdapter(Context context) {
        // Starts from an empty mutable list so the adapter can be attached before any data
        // arrives.
        super(R.layout.item_medicine, new ArrayList<SubDepartment>());
        this.context = context;
    }

    public void setItems(List<SubDepartment> items) {
        // setNewData replaces the whole data set instead of appending to it.
        setNewData(items);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubDepartment item) {
        helper.setText(R.id.tvMedicineName, item.getName());
        helper.setText(R.id.tvMedicineDesc, item.getDesc());
    }
}

/*
 * Binds each HospitalBean to a row of the caller's layout by writing its name into tvName, so that
 * layout must contain a view with that id.
 */
package com.torlelio.customermobile.ui.proxy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.HospitalBean;

import java.util.List;

/**
 * Hospital rows of the hospital picker: one line with the hospital name.
 */
public class HospitalAdapter extends BaseQuickAdapter<HospitalBean, BaseViewHolder> {

    public HospitalAdapter(int layoutResId, List<HospitalBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalBean item) {
        // Only the name is bound; no other hospital field is shown.
        helper.setText(R.id.tvName, item.getName());
    }
}

/*
 * Binds each AreaBean to a row of the caller's layout by writing its name into tvName, so that
 * layout must contain a view with that id.
 */
package com.torlelio.customermobile.ui.proxy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.AreaListBean;

import java.util.List;

/**
 * Area rows of the city picker: one line with the area name.
 */
public class CityAdapter extends BaseQuickAdapter<AreaListBean.AreaBean, BaseViewHolder> {

    public CityAdapter(int layoutResId, List<AreaListBean.AreaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaListBean.AreaBean item) {
        // Only the name is bound; no other area field is shown.
        helper.setText(R.id.tvName, item.getName());
    }
}

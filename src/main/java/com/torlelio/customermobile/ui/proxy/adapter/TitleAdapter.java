/*
 * Binds each DefaultInfoBean to a row of the caller's layout by writing its name into tvName, so
 * that layout must contain a view with that id.
 */
package com.torlelio.customermobile.ui.proxy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DefaultInfoBean;

import java.util.List;

/**
 * Title rows of the title picker: one line with the title name.
 */
public class TitleAdapter extends BaseQuickAdapter<DefaultInfoBean, BaseViewHolder> {

    public TitleAdapter(int layoutResId, List<DefaultInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DefaultInfoBean item) {
        // Only the name is bound; no other field is shown.
        helper.setText(R.id.tvName, item.getName());
    }
}

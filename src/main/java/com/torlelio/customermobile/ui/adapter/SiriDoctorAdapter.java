/*
 * Binds each AI assistant result item to an item_siri_doctor row showing nothing but the item's
 * id.
 */
package com.torlelio.customermobile.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.SiriChatResultBean;

import java.util.List;

/**
 * Doctor results of the AI assistant; a row shows the result's id.
 */
public class SiriDoctorAdapter extends BaseQuickAdapter<SiriChatResultBean.SiriChatResultListItemBean, BaseViewHolder> {

    public SiriDoctorAdapter(List<SiriChatResultBean.SiriChatResultListItemBean> data) {
        super(R.layout.item_siri_doctor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SiriChatResultBean.SiriChatResultListItemBean item) {
        // The id goes through String.valueOf, because an int passed to setText would be read as a
        // string resource id.
        helper.setText(R.id.tvDoctorId, String.valueOf(item.getId()));
    }
}

/*
 * Fills each item_call_case row with the case text and its creation time. DateUtils formats the
 * time as year-month-day hour:minute.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.CallCaseListBean;
import com.torlelio.customermobile.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Call case rows: the case text and its creation time.
 */
public class CallCaseAdapter extends BaseQuickAdapter<CallCaseListBean.CallCaseBean, BaseViewHolder> {

    private Context context;

    private int pageSize;

    public CallCaseAdapter(Context context, List<CallCaseListBean.CallCaseBean> data) {
        super(R.layout.item_call_case, data);
        this.context = context;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, CallCaseListBean.CallCaseBean item) {
        helper.setText(R.id.tvCaseText, item.getText());
        // new Date reads getCreateTime as milliseconds since the start of 1970; for example,
        // 86400000 is one day after that start.
        helper.setText(R.id.tvCaseTime, DateUtils.format(new Date(item.getCreateTime()), "yyyy-MM-dd HH:mm"));
    }
}

/*
 * Fills each item_call_history row with a call's start time, its duration and its advice text. The
 * start time is formatted by DateUtils as year-month-day hour:minute.
 */
package com.torlelio.customermobile.ui.adapter;

import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.CallInfoListBean;
import com.torlelio.customermobile.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Call history rows: start time, duration and the advice text of each call.
 */
public class CallHistoryAdapter extends BaseQuickAdapter<CallInfoListBean.CallInfoBean, BaseViewHolder> {

    private LayoutInflater inflater;

    private int pageSize;

    public CallHistoryAdapter(LayoutInflater inflater, List<CallInfoListBean.CallInfoBean> data) {
        super(R.layout.item_call_history, data);
        this.inflater = inflater;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, CallInfoListBean.CallInfoBean item) {
        // new Date reads getStartTime as milliseconds since the start of 1970, so 60000 is one
        // minute after that start.
        helper.setText(R.id.tvCallTime, DateUtils.format(new Date(item.getStartTime()), "yyyy-MM-dd HH:mm"));
        // The duration is shown exactly as the bean gives it, without any formatting here.
        helper.setText(R.id.tvCallDuration, item.getDuration());
        helper.setText(R.id.tvCallText, item.getPushText());
    }
}

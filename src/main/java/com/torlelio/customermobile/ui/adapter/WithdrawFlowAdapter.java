/*
 * Binds each withdrawal record to a row of the layout the caller passes, which must contain
 * tvFlowTime, tvMoney and tvStatus.
 */
package com.torlelio.customermobile.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.InviteWithdrawFlowBean;

import java.util.List;

/**
 * Withdrawal records: time, amount and status.
 */
public class WithdrawFlowAdapter extends BaseQuickAdapter<InviteWithdrawFlowBean.InviteWithdrawFlowItemBean, BaseViewHolder> {

    /**
     * Set through setEmptyViewMode, but convert never reads it.
     */
    private int emptyViewMode;

    public WithdrawFlowAdapter(int layoutResId, List<InviteWithdrawFlowBean.InviteWithdrawFlowItemBean> data) {
        super(layoutResId, data);
    }

    public void setEmptyViewMode(int emptyViewMode) {
        this.emptyViewMode = emptyViewMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteWithdrawFlowBean.InviteWithdrawFlowItemBean item) {
        helper.setText(R.id.tvFlowTime, item.getFlowTime());
        // The amount goes through String.valueOf, because a number passed to setText would be
        // taken as a string resource id.
        helper.setText(R.id.tvMoney, String.valueOf(item.getMoney()));
        helper.setText(R.id.tvStatus, item.getStatusName());
    }
}

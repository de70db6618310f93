/*
 * Binds each invited-user bean to an item_call_invite row, copying five values from the bean into
 * the row's texts.
 */
package com.torlelio.customermobile.ui.adapter;

import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.CallInviteListBean;

import java.util.List;

/**
 * Invited users: nickname, mobile, open time, status and the income each brought.
 */
public class InviteListAdapter extends BaseQuickAdapter<CallInviteListBean.CallInviteBean, BaseViewHolder> {

    private LayoutInflater inflater;

    private int emptyViewMode;

    /**
     * The inflater is stored but convert does not use it.
     */
    public InviteListAdapter(LayoutInflater inflater, List<CallInviteListBean.CallInviteBean> data) {
        super(R.layout.item_call_invite, data);
        this.inflater = inflater;
    }

    public void setEmptyViewMode(int emptyViewMode) {
        this.emptyViewMode = emptyViewMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, CallInviteListBean.CallInviteBean item) {
        // The text views hold the bean's values as they are, with no formatting or fallback for
        // missing values.
        helper.setText(R.id.tvName, item.getNick_name());
        helper.setText(R.id.tvMobile, item.getMobile());
        helper.setText(R.id.tvOpenTime, item.getOpenTime());
        helper.setText(R.id.tvStatus, item.getStatusName());
        // String.valueOf turns the income into text, because a bare int passed to setText would be
        // read as a string resource id.
        helper.setText(R.id.tvIncome, String.valueOf(item.getIncome()));
    }
}

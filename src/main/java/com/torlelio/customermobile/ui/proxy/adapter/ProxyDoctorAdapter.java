/*
 * Binds ProxyDoctorBean items to rows of the caller's layout. That layout must hold tvName,
 * tvTitle, tvHospital and tvStatus, since each row writes to all four.
 */
package com.torlelio.customermobile.ui.proxy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.ProxyDoctorListBean;

import java.util.List;

/**
 * Rows of the proxy's doctors: name, title, hospital and department, and the review status.
 */
public class ProxyDoctorAdapter extends BaseQuickAdapter<ProxyDoctorListBean.ProxyDoctorBean, BaseViewHolder> {

    public ProxyDoctorAdapter(int layoutResId, List<ProxyDoctorListBean.ProxyDoctorBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProxyDoctorListBean.ProxyDoctorBean item) {
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvTitle, item.getTitleName());
        // Hospital name and department share one view, joined by a space.
        helper.setText(R.id.tvHospital, item.getHospitalName() + " " + item.getDept());
        helper.setText(R.id.tvStatus, item.getStatusName());
    }
}

package com.torlelio.customermobile.ui.adapter;

import android.view.LayoutInflater;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DoctorBean;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.List;

/**
 * Doctor rows of the visit doctor lists (by hospital department and by disease): avatar, name, title, department and hospital.
 */
public class DoctorListAdapter extends BaseQuickAdapter<DoctorBean, BaseViewHolder> {

    private LayoutInflater inflater;

    public DoctorListAdapter(LayoutInflater inflater, List<DoctorBean> data) {
        super(R.layout.item_doctor_list_v3, data);
        this.inflater = inflater;
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorBean item) {
        helper.setText(R.id.tvDoctorName, item.getName());
        helper.setText(R.id.tvDoctorTitle, item.getTitleName());
        helper.setText(R.id.tvDoctorDepartment, item.getDeptName());
        helper.setText(R.id.tvDoctorHospital, item.getHospitalName());
        ImageLoader2.display(inflater.getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.imgAvatar));
    }
}

/*
 * Binds each DoctorVisitBean to a row of whatever layout the caller passes, which must hold
 * tvVisitDate and tvVisitHospital.
 */
package com.torlelio.customermobile.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DoctorVisitBean;

import java.util.List;

/**
 * Visit slots of the doctor main page: date and week, then the hospital of the slot.
 */
public class DoctorVisitAdapter extends BaseQuickAdapter<DoctorVisitBean, BaseViewHolder> {

    public DoctorVisitAdapter(int layoutResId, List<DoctorVisitBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorVisitBean item) {
        // Date and week are joined by two spaces into one line.
        helper.setText(R.id.tvVisitDate, item.getDate() + "  " + item.getWeek());
        // A slot with no visit shows an empty hospital text rather than failing on null.
        helper.setText(R.id.tvVisitHospital, item.getVisit() == null ? "" : item.getVisit().getHospitalName());
    }
}

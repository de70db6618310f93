/*
 * Binds each DoctorBean to one row of item_doctor_list_v3, hiding the optional parts that have no
 * value and loading the avatar through ImageLoader2 with the inflater's context.
 */
package com.torlelio.customermobile.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DoctorBean;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.List;

/**
 * Doctor rows of the visit doctor lists (by hospital department and by disease): avatar, name, title, department, hospital,
 * order count, score, rating, speciality and well-known mark.
 */
public class DoctorListAdapter extends BaseQuickAdapter<DoctorBean, BaseViewHolder> {

    /**
     * Kept only for its context, which the avatar loader needs in convert.
     */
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
        // as the search results' doctor rows: no orders, no rating or no speciality hides its view
        helper.setText(R.id.tvOrderCount, "预约量：" + item.getOrderCount()).setGone(R.id.tvOrderCount, item.getOrderCount() != 0);
        // The score shows the reputation with one decimal, so 4.67 becomes 4.7. It shows, like the
        // rating bar below, only when the reputation is non-zero, because setGone keeps a view
        // visible on true and hides it on false.
        helper.setText(R.id.tvScore, String.format("%.1f", item.getReputation())).setGone(R.id.tvScore, item.getReputation() != 0);
        ((RatingBar) helper.getView(R.id.ratingBar)).setRating((float) item.getReputation());
        helper.setGone(R.id.ratingBar, item.getReputation() != 0);
        helper.setText(R.id.tvSpeciality, "主治：" + item.getSpeciality()).setGone(R.id.tvSpeciality, !TextUtils.isEmpty(item.getSpeciality()));
        // Only the value 1 shows the well-known mark; 0 or any other value hides it.
        helper.setGone(R.id.imgDoctorWellKnown, item.getIsWellKnown() == 1);
        ImageLoader2.display(inflater.getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.imgAvatar));
    }
}

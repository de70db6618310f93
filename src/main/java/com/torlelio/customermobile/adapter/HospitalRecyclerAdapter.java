/*
 * Binds hot-hospital cells in a RecyclerView on top of BaseQuickAdapter. The caller's list is
 * handed to the base class as the adapter's data, and convert fills each cell from one hospital.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.List;

/**
 * Hospital rows of the hot-hospital list: avatar, name, address, distance and the special
 * departments.
 */
public class HospitalRecyclerAdapter extends BaseQuickAdapter<Hospital, BaseViewHolder> {

    private Context context;

    public HospitalRecyclerAdapter(Context context, List<Hospital> data) {
        // The caller's list becomes the adapter's data, so later changes to it need the base
        // class's notify calls.
        super(R.layout.item_home_hospital, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Hospital item) {
        helper.setText(R.id.tvHospitalName, item.getName());
        helper.setText(R.id.tvHospitalAddress, item.getAddress());
        helper.setText(R.id.tvHospitalDistance, item.getDistance());
        helper.setText(R.id.tvHospitalSpecialDept, item.getSpecialDept());
        // The avatar is loaded on every bind, so a reused cell gets the current hospital's
        // picture.
        ImageLoader2.display(context, item.getAvatar(), (ImageView) helper.getView(R.id.imgHospitalAvatar));
    }
}

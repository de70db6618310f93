/*
 * Binds each HospitalBeanV1 to the same item_home_hospital row that HospitalAdapter uses, so both
 * adapters must keep to the view ids of that layout.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.HospitalBeanV1;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.List;

/**
 * Rows of HospitalBeanV1: avatar, name, address, distance and the special departments.
 */
public class HospitalAdapter2 extends BaseQuickAdapter<HospitalBeanV1, BaseViewHolder> {

    /**
     * Used only to load the avatar through ImageLoader2.
     */
    private Context context;

    public HospitalAdapter2(Context context, List<HospitalBeanV1> data) {
        super(R.layout.item_home_hospital, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalBeanV1 item) {
        helper.setText(R.id.tvHospitalName, item.getName());
        helper.setText(R.id.tvHospitalAddress, item.getAddress());
        // Distance and special departments are shown as the bean gives them, with no formatting
        // here.
        helper.setText(R.id.tvHospitalDistance, item.getDistance());
        helper.setText(R.id.tvHospitalSpecialDept, item.getSpecialDept());
        // A changed layout id here, or in item_home_hospital, breaks this adapter and the other
        // hospital adapters at once.
        ImageLoader2.display(context, item.getAvatar(), (ImageView) helper.getView(R.id.imgHospitalAvatar));
    }
}

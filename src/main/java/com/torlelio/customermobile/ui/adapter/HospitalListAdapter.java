/*
 * Binds rows of item_home_hospital from a raw list whose items may be HospitalBeanV1 or
 * QuickRegisterHospitalBean, choosing the fields by the runtime type of each item. Images are
 * loaded with the row view's own context, so either constructor works.
 */
package com.torlelio.customermobile.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.HospitalBeanV1;
import com.torlelio.customermobile.bean.QuickRegisterHospitalListBean;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.List;

/**
 * Hospital rows of the visit lists (HospitalBeanV1), the quick register list (QuickRegisterHospitalBean)
 * and the siri answer list: the callers hand lists of these bean types, so the items are read by type.
 */
public class HospitalListAdapter extends BaseQuickAdapter {

    /**
     * Without a context argument the adapter relies on the row views for one; convert never reads
     * mContext.
     */
    public HospitalListAdapter(List data) {
        super(R.layout.item_home_hospital, data);
    }

    /**
     * Sets the base adapter's mContext up front for code that reads it before rows are created.
     */
    public HospitalListAdapter(Context context, List data) {
        super(R.layout.item_home_hospital, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // A full hospital fills all four texts and the avatar.
        if (item instanceof HospitalBeanV1) {
            HospitalBeanV1 hospital = (HospitalBeanV1) item;
            helper.setText(R.id.tvHospitalName, hospital.getName());
            helper.setText(R.id.tvHospitalAddress, hospital.getAddress());
            helper.setText(R.id.tvHospitalDistance, hospital.getDistance());
            helper.setText(R.id.tvHospitalSpecialDept, hospital.getSpecialDept());
            ImageLoader2.display(helper.itemView.getContext(), hospital.getAvatar(), (ImageView) helper.getView(R.id.imgHospitalAvatar));
        } else if (item instanceof QuickRegisterHospitalListBean.QuickRegisterHospitalBean) {
            QuickRegisterHospitalListBean.QuickRegisterHospitalBean hospital = (QuickRegisterHospitalListBean.QuickRegisterHospitalBean) item;
            helper.setText(R.id.tvHospitalName, hospital.getName());
            // Any item of another type falls through both branches and binds nothing.
            ImageLoader2.display(helper.itemView.getContext(), hospital.getAvatar(), (ImageView) helper.getView(R.id.imgHospitalAvatar));
        }
    }
}

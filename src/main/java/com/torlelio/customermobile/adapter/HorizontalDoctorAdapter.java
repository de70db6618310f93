/*
 * Shows recommended doctors in a horizontal RecyclerView, one cell each with avatar and name, on
 * top of BaseQuickAdapter. The list starts empty and is replaced as a whole through setDoctors,
 * and convert binds each cell from the adapter's current data.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of recommended doctors: avatar and name.
 */
public class HorizontalDoctorAdapter extends BaseQuickAdapter<Doctor, BaseViewHolder> {

    private Context context;

    public HorizontalDoctorAdapter(Context context) {
        // An empty list is passed so the adapter has data to hold before setDoctors is first
        // called.
        super(R.layout.item_horizontal_doctor, new ArrayList<Doctor>());
        this.context = context;
    }

    public void setDoctors(List<Doctor> doctors) {
        // Replaces the whole data list; it does not append to it.
        setNewData(doctors);
    }

    @Override
    protected void convert(BaseViewHolder helper, Doctor item) {
        helper.setText(R.id.tvDoctorName, item.getName());
        // The image is loaded from the doctor's head image through ImageLoader2 on every bind.
        ImageLoader2.display(context, item.getHeadImg(), (ImageView) helper.getView(R.id.imgDoctorAvatar));
    }
}

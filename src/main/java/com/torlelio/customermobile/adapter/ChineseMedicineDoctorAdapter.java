/*
 * Binds doctor rows by re-finding the avatar and three text views on every call and filling them
 * from the doctor. Rows are added as titled groups to the GroupedAdapter base.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.ChineseMedicineDoctor;

import java.util.List;

/**
 * Chinese medicine doctor rows: avatar, name, title and hospital.
 */
public class ChineseMedicineDoctorAdapter extends GroupedAdapter<ChineseMedicineDoctor> {
    /**
     * One loader per adapter, shared by every row it binds.
     */
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();

    public ChineseMedicineDoctorAdapter(Context context) {
        super(context);
    }

    /**
     * Appends a titled group; earlier groups stay.
     */
    public void setData(String title, List<ChineseMedicineDoctor> doctors) {
        addGroup(title, doctors);
    }

    @Override
    public View getItemView(ChineseMedicineDoctor item, View convertView, ViewGroup parent) {
        // Only a recycled view with this row's id is reused; any other view is replaced by a fresh
        // inflate.
        if (convertView == null || convertView.getId() != R.id.item_chinese_medicine_doctor) {
            convertView = inflater.inflate(R.layout.item_chinese_medicine_doctor, parent, false);
        }
        // No view holder is kept, so each bind calls findViewById again for the avatar and the
        // three text fields.
        imageLoaderManager.displayRemoteRoundAvatar(context, (ImageView) convertView.findViewById(R.id.imgAvatar), item.getHeadImg(), 30, false);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(item.getTitleName());
        ((TextView) convertView.findViewById(R.id.tvHospital)).setText(item.getHospitalName());
        return convertView;
    }
}

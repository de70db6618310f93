/*
 * Adapter, without paging, for doctor rows of the item_chinese_medicine_doctor layout. addItems
 * appends a group, clearItems empties the list, and getItemView fills the avatar, name, title and
 * hospital.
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
import com.torlelio.customermobile.model.Doctor;

import java.util.List;

/**
 * Doctor rows of the Chinese medicine page: avatar, name, title and hospital.
 */
public class DoctorListAdapter5 extends GroupedAdapter<Doctor> {
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();

    public DoctorListAdapter5(Context context) {
        super(context);
    }

    public void clearItems() {
        clear();
    }

    public void addItems(String title, List<Doctor> doctors) {
        addGroup(title, doctors);
    }

    @Override
    public View getItemView(Doctor item, View convertView, ViewGroup parent) {
        // A recycled view is reused only when its id is R.id.item_chinese_medicine_doctor. There
        // is no holder, so the four child views are looked up again on every bind.
        if (convertView == null || convertView.getId() != R.id.item_chinese_medicine_doctor) {
            convertView = inflater.inflate(R.layout.item_chinese_medicine_doctor, parent, false);
        }
        imageLoaderManager.displayRemoteRoundAvatar(context, (ImageView) convertView.findViewById(R.id.imgAvatar), item.getHeadImg(), 30, false);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(item.getTitleName());
        ((TextView) convertView.findViewById(R.id.tvHospital)).setText(item.getHospitalName());
        return convertView;
    }
}

/*
 * Binds doctor rows that show avatar, name, title, hospital with department, and speciality. Rows
 * are added as titled groups; paging comes from the LoadMoreGroupedAdapter base.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Doctor;

import java.util.List;

/**
 * Doctors recommended for a disease: avatar, name, title, hospital and department, and the
 * speciality (a placeholder text when the doctor has none).
 */
public class DiseaseDoctorAdapter extends LoadMoreGroupedAdapter<Doctor> {
    /**
     * One loader per adapter, shared by every row.
     */
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();

    public DiseaseDoctorAdapter(Context context) {
        super(context);
    }

    /**
     * Appends a group per call, so later pages extend the list.
     */
    public void addItems(String title, List<Doctor> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(Doctor item, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only with this layout's id, so its tag is surely this
        // ViewHolder.
        if (view != null && view.getId() == R.id.item_disease_doctor_list) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_disease_doctor_list, parent, false);
            holder = new ViewHolder();
            holder.imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.tvHospital = (TextView) view.findViewById(R.id.tvHospital);
            holder.tvSpeciality = (TextView) view.findViewById(R.id.tvSpeciality);
            view.setTag(holder);
        }
        // The avatar is reloaded on every bind, so a recycled row shows the current doctor's
        // picture.
        imageLoaderManager.displayRemoteRoundAvatar(context, holder.imgAvatar, item.getHeadImg(), 30, false);
        holder.tvName.setText(item.getName());
        holder.tvTitle.setText(item.getTitleName());
        // Hospital and department share one line with a space between, e.g. "City Hospital
        // Cardiology".
        holder.tvHospital.setText(item.getHospitalName() + " " + item.getDepartmentName());
        // An empty or null speciality shows the placeholder text, so a recycled row never keeps
        // the previous doctor's speciality.
        if (TextUtils.isEmpty(item.getSpeciality())) {
            holder.tvSpeciality.setText(R.string.text_no_content);
        } else {
            holder.tvSpeciality.setText(item.getSpeciality());
        }
        return view;
    }

    private class ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        TextView tvTitle;
        TextView tvHospital;
        TextView tvSpeciality;
    }
}

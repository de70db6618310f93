/*
 * Binds recommended-doctor rows with a round remote avatar and five text fields taken from each
 * Doctor. getItemView inflates item_recommend_doctor when the convertView is missing or has
 * another id, caches the children in a ViewHolder tag, and then overwrites every field from the
 * item. Avatars go through an ImageLoaderManager owned by this adapter, with the same call and
 * arguments the order-history rows use.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Doctor;

/**
 * 推荐医生列表适配器
 */
public class RecommendDoctorListAdapter extends LoadMoreGroupedAdapter<Doctor> {

    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();

    public RecommendDoctorListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(Doctor item, View convertView, ViewGroup parent) {
        View view = convertView;
        // The id check keeps views with other ids from being reused, so the tag below is always
        // this class's ViewHolder.
        if (view == null || view.getId() != R.id.item_recommend_doctor) {
            view = inflater.inflate(R.layout.item_recommend_doctor, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.tvHospital = (TextView) view.findViewById(R.id.tvHospital);
            viewHolder.tvDepartment = (TextView) view.findViewById(R.id.tvDepartment);
            viewHolder.tvSpeciality = (TextView) view.findViewById(R.id.tvSpeciality);
            view.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Reloaded on every bind so a recycled row replaces the previous doctor's image request
        // with this one.
        imageLoaderManager.displayRemoteRoundAvatar(context, viewHolder.imgAvatar, item.getHeadImg(),
                30, false);
        viewHolder.tvName.setText(item.getName());
        viewHolder.tvTitle.setText(item.getTitleName());
        viewHolder.tvHospital.setText(item.getHospitalName());
        viewHolder.tvDepartment.setText(item.getDepartmentName());
        viewHolder.tvSpeciality.setText(item.getSpeciality());

        return view;
    }

    /**
     * Caches the avatar and the five text views for a row; it is set as the row tag only when the
     * layout is inflated.
     */
    private class ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        TextView tvTitle;
        TextView tvHospital;
        TextView tvDepartment;
        TextView tvSpeciality;
    }
}

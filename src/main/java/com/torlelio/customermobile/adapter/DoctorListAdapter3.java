/*
 * Adapter for doctor rows in groups, filled by addItems or setData and emptied by resetPaging.
 * getItemView reuses a row only when its tag holds this class's ViewHolder, then fills every view
 * from the Doctor. showHeader is applied when a group is added, while simpleMode and showFooter
 * are read on each bind, so a change to either shows on the next redraw. loading is only stored
 * for callers.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Doctor;

import java.util.List;

/**
 * Doctor rows in the item_doctor_list_v3 layout: name, title, department, hospital and speciality,
 * plus rating, score and order count unless simple mode is on.
 */
public class DoctorListAdapter3 extends LoadMoreGroupedAdapter<Doctor> {
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    /**
     * Set while a page request is in flight; callers skip new requests until it is cleared.
     */
    private boolean loading;
    /**
     * Read on each bind; when on, it hides the rating bar, the score and the order count.
     */
    private boolean simpleMode;
    private boolean showHeader;
    private boolean showFooter;

    public DoctorListAdapter3(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    /**
     * Section titles are shown only when this is on; otherwise every section is added untitled.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * On: each row ends with the divider; off: with the default bottom.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void addItems(String title, List<Doctor> doctors) {
        // Example: with showHeader off, addItems("Top", list) adds the group with a null title.
        addGroup(showHeader ? title : null, doctors);
    }

    public void setData(String title, List<Doctor> doctors) {
        // Appends like addItems; earlier groups remain until resetPaging.
        addItems(title, doctors);
    }

    public void resetPaging() {
        clear();
    }

    @Override
    public View getItemView(Doctor item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled empty or title row carries no ViewHolder, so it is inflated afresh.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            // Views are looked up once here and kept in the holder set as the tag. That tag also
            // marks the row as reusable on the next check.
            convertView = inflater.inflate(R.layout.item_doctor_list_v3, parent, false);
            holder = new ViewHolder();
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.imgDoctorWellKnown = convertView.findViewById(R.id.imgDoctorWellKnown);
            holder.tvDoctorName = (TextView) convertView.findViewById(R.id.tvDoctorName);
            holder.tvDoctorTitle = (TextView) convertView.findViewById(R.id.tvDoctorTitle);
            holder.tvDoctorDepartment = (TextView) convertView.findViewById(R.id.tvDoctorDepartment);
            holder.tvDoctorHospital = (TextView) convertView.findViewById(R.id.tvDoctorHospital);
            holder.tvSpeciality = (TextView) convertView.findViewById(R.id.tvSpeciality);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
            holder.tvOrderCount = (TextView) convertView.findViewById(R.id.tvOrderCount);
            holder.viewBottomDefault = convertView.findViewById(R.id.viewBottomDefault);
            holder.viewBottomDivider = convertView.findViewById(R.id.viewBottomDivider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar is loaded again on every bind, so a recycled row does not keep another
        // doctor's picture.
        imageLoaderManager.displayRemoteRoundAvatar(context, holder.imgAvatar, item.getHeadImg(), 30, false);
        holder.tvDoctorName.setText(item.getName());
        holder.tvDoctorTitle.setText(item.getTitleName());
        holder.tvDoctorDepartment.setText(item.getDepartmentName());
        holder.tvDoctorHospital.setText(item.getHospitalName());
        holder.tvSpeciality.setText(item.getSpeciality());
        // Only the value 1 shows the well-known badge; every other value hides it.
        holder.imgDoctorWellKnown.setVisibility(item.getIsWellKnown() == 1 ? View.VISIBLE : View.GONE);
        // Visibility is set in both branches because a recycled row may have been bound under the
        // other mode.
        if (simpleMode) {
            holder.ratingBar.setVisibility(View.GONE);
            holder.tvScore.setVisibility(View.GONE);
            holder.tvOrderCount.setVisibility(View.GONE);
        } else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.tvScore.setVisibility(View.VISIBLE);
            holder.tvOrderCount.setVisibility(View.VISIBLE);
            // The same reputation value drives both the bar, after a cast to float, and the
            // printed score. String.valueOf prints the number in its own form.
            holder.ratingBar.setRating((float) item.getReputation());
            holder.tvScore.setText(String.valueOf(item.getReputation()));
            holder.tvOrderCount.setText(String.valueOf(item.getOrderCount()));
        }
        // Both bottoms are set on every bind, so exactly one is visible and recycled rows follow
        // the current flag.
        holder.viewBottomDivider.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        holder.viewBottomDefault.setVisibility(showFooter ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Its class is what the instanceof check in getItemView tests, so only rows built by this
     * adapter are reused.
     */
    private class ViewHolder {
        ImageView imgAvatar;
        View imgDoctorWellKnown;
        TextView tvDoctorName;
        TextView tvDoctorTitle;
        TextView tvDoctorDepartment;
        TextView tvDoctorHospital;
        TextView tvSpeciality;
        RatingBar ratingBar;
        TextView tvScore;
        TextView tvOrderCount;
        View viewBottomDefault;
        View viewBottomDivider;
    }
}

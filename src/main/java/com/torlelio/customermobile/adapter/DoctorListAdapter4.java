/*
 * Adapter for doctor rows on operation screens. Rows are filled by setItems or addSection, both of
 * which append a group with its title as given, and emptied by clearItems. getItemView reuses a
 * row only when its tag holds this class's ViewHolder and rebinds every view. operationMode and
 * showFee are read on each bind, so toggling either takes effect on the next redraw.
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
 * Doctor rows for the operation screens: name, title, hospital and department. Operation mode
 * shows the doctor's speciality instead of the department; showFee adds the operation price.
 */
public class DoctorListAdapter4 extends LoadMoreGroupedAdapter<Doctor> {
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    /**
     * Set while a page request is in flight; callers skip new requests until it is cleared.
     */
    private boolean loading;
    private boolean showFee;
    private boolean operationMode;

    public DoctorListAdapter4(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setShowFee(boolean showFee) {
        this.showFee = showFee;
    }

    /**
     * When on, the department view shows the speciality instead of the department name.
     */
    public void setOperationMode(boolean operationMode) {
        this.operationMode = operationMode;
    }

    public void setItems(String title, List<Doctor> doctors) {
        // Appends a group with its title unchanged; nothing is cleared.
        addGroup(title, doctors);
    }

    public void addSection(String title, List<Doctor> doctors) {
        addGroup(title, doctors);
    }

    public void clearItems() {
        clear();
    }

    @Override
    public View getItemView(Doctor item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled empty or title row carries no ViewHolder, so it is inflated afresh.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            // Views are looked up once and kept in the holder stored as the tag.
            convertView = inflater.inflate(R.layout.item_doctor_list_v4, parent, false);
            holder = new ViewHolder();
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.tvDoctorName = (TextView) convertView.findViewById(R.id.tvDoctorName);
            holder.tvDoctorTitle = (TextView) convertView.findViewById(R.id.tvDoctorTitle);
            holder.tvDoctorHospital = (TextView) convertView.findViewById(R.id.tvDoctorHospital);
            holder.tvDoctorDepartment = (TextView) convertView.findViewById(R.id.tvDoctorDepartment);
            holder.tvFee = (TextView) convertView.findViewById(R.id.tvFee);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imageLoaderManager.displayRemoteRoundAvatar(context, holder.imgAvatar, item.getHeadImg(), 30, false);
        holder.tvDoctorName.setText(item.getName());
        holder.tvDoctorTitle.setText(item.getTitleName());
        holder.tvDoctorHospital.setText(item.getHospitalName());
        // In operation mode the department view is reused for the speciality. A null or empty
        // speciality shows the text_no_content string instead of a blank line, while the
        // department branch passes the name as it is.
        if (operationMode) {
            holder.tvDoctorDepartment.setText(TextUtils.isEmpty(item.getSpeciality())
                    ? context.getString(R.string.text_no_content) : item.getSpeciality());
        } else {
            holder.tvDoctorDepartment.setText(item.getDepartmentName());
        }
        // With showFee on, the operation price is passed as the argument of the text_price format
        // string. With it off the fee view is hidden. Both branches set visibility so recycled
        // rows follow the flag.
        if (showFee) {
            holder.tvFee.setVisibility(View.VISIBLE);
            holder.tvFee.setText(context.getString(R.string.text_price, item.getOperationPrice()));
        } else {
            holder.tvFee.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imgAvatar;
        TextView tvDoctorName;
        TextView tvDoctorTitle;
        TextView tvDoctorHospital;
        TextView tvDoctorDepartment;
        TextView tvFee;
    }
}

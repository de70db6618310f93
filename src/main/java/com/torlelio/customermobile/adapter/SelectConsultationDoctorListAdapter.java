/*
 * Binds doctors offered for consultation into rows of the load-more grouped list. The item layout
 * is inflated only when the recycled view is missing or has another id, and its four text views
 * are cached in a ViewHolder tag. Each row shows the hospital name, the department name, the
 * doctor name, and the consultation price formatted through the text_price string.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.Doctor;

public class SelectConsultationDoctorListAdapter extends LoadMoreGroupedAdapter<Doctor> {

    public SelectConsultationDoctorListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(Doctor item, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getId() != R.id.item_select_consultation_doctor) {
            convertView = inflater.inflate(R.layout.item_select_consultation_doctor, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.tvHospital = (TextView) convertView.findViewById(R.id.tvHospital);
            holder.tvDepartment = (TextView) convertView.findViewById(R.id.tvDepartment);
            holder.tvDoctorName = (TextView) convertView.findViewById(R.id.tvDoctorName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvHospital.setText(item.getHospitalName());
        holder.tvDepartment.setText(item.getDepartmentName());
        holder.tvDoctorName.setText(item.getName());
        // The price goes straight into the text_price format string, so its type must match the
        // format's placeholder. Otherwise String.format throws an
        // IllegalFormatConversionException.
        holder.tvPrice.setText(String.format(context.getString(R.string.text_price), item.getConsultationPrice()));
        return convertView;
    }

    /**
     * Holds the four text views found once at inflation, stored as the row's tag.
     */
    private class ViewHolder {
        TextView tvHospital;
        TextView tvDepartment;
        TextView tvDoctorName;
        TextView tvPrice;
    }

}

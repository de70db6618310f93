/*
 * Builds each row of a paged list of casebook doctors on top of LoadMoreGroupedAdapter, which
 * supplies the inflater, the context and the getItemView hook. A row shows the consultant name
 * followed by a doctor label and a fixed suffix. Below it, the hospital and department are joined
 * by two spaces.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.model.CasebookDoctor;

public class CasebookDoctorListAdapter extends LoadMoreGroupedAdapter<CasebookDoctor>{
    public CasebookDoctorListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(CasebookDoctor item, View convertView, ViewGroup parent) {
        // A recycled view is reused only when its id marks it as this item layout. Otherwise a new
        // row is inflated and its ViewHolder is stored in the tag, where the following lines read
        // it back.
        if (convertView == null || convertView.getId() != R.id.item_casebook_doctor) {
            convertView = inflater.inflate(R.layout.item_casebook_doctor, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvHospital = (TextView) convertView.findViewById(R.id.tvHospital);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tvName.setText(item.getConsultantName() + context.getString(R.string.text_doctor) + "创建");
        viewHolder.tvHospital.setText(item.getHospitalName() + "  " + item.getDeptName());
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        TextView tvHospital;
    }
}

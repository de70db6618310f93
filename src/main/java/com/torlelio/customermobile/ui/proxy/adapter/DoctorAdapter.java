/*
 * Adapts proxy doctors for a grouped list and exposes GroupedAdapter's groups as SectionIndexer
 * sections, so that an index can jump between groups. Each doctor row is inflated from
 * item_proxy_doctor and filled with name, title, hospital with department, and status.
 */
package com.torlelio.customermobile.ui.proxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.bean.ProxyDoctorListBean;

/**
 * Proxy doctors in sections titled by their first letter; the section titles feed the list's
 * side index.
 */
public class DoctorAdapter extends GroupedAdapter<ProxyDoctorListBean.ProxyDoctorBean> implements SectionIndexer {

    public DoctorAdapter(Context context) {
        super(context);
    }

    @Override
    public Object[] getSections() {
        // The group objects themselves are returned as sections; an index displays each one's
        // toString.
        return getGroups();
    }

    @Override
    public int getSectionForPosition(int position) {
        // GroupedAdapter's group id for the position is used as the section index, so it has to
        // index into the array that getSections returns.
        return getGroupId(position);
    }

    @Override
    public View getItemView(ProxyDoctorListBean.ProxyDoctorBean item, View convertView, ViewGroup parent) {
        // A recycled view is reused only when its id is item_proxy_doctor, so a row of another
        // kind passed in as convertView is never filled with doctor fields.
        if (convertView == null || convertView.getId() != R.id.item_proxy_doctor) {
            convertView = inflater.inflate(R.layout.item_proxy_doctor, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvName)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(item.getTitleName());
        ((TextView) convertView.findViewById(R.id.tvHospital)).setText(item.getHospitalName() + " " + item.getDept());
        ((TextView) convertView.findViewById(R.id.tvStatus)).setText(item.getStatusName());
        return convertView;
    }
}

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
import com.torlelio.customermobile.model.Hospital;

import java.util.List;

/**
 * Branch hospital rows with picture, name, address and distance; the location line shows only when
 * the branch has a coordinate.
 */
public class HospitalAdapter2 extends LoadMoreGroupedAdapter<Hospital> {
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();

    public HospitalAdapter2(Context context) {
        super(context);
    }

    public void setData(String title, List<Hospital> hospitals) {
        addGroup(title, hospitals);
    }

    @Override
    public View getItemView(Hospital item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = inflater.inflate(R.layout.item_hospital_no_bg, parent, false);
            holder = new ViewHolder();
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            holder.layoutLocation = convertView.findViewById(R.id.layoutLocation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imageLoaderManager.displayHospitalImage(context, holder.imgAvatar, item.getAvatar());
        holder.tvName.setText(item.getName());
        holder.tvAddress.setText(item.getAddress());
        holder.tvDistance.setText(item.getDistance());
        holder.layoutLocation.setVisibility(TextUtils.isEmpty(item.getCoordinate()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private class ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        TextView tvAddress;
        TextView tvDistance;
        View layoutLocation;
    }
}

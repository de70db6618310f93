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
 * Hospitals that have a treatment guide, one row each with picture, name, address and distance.
 */
public class HospitalFaqAdapter extends LoadMoreGroupedAdapter<Hospital> {
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    /**
     * Set while a page request is in flight; callers skip new requests until it is cleared.
     */
    private boolean loading;

    public HospitalFaqAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setData(String title, List<Hospital> hospitals) {
        addGroup(title, hospitals);
    }

    public void resetPaging() {
        clear();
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

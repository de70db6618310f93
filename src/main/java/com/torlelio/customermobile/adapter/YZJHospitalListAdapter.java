/*
 * Binds YZJHospital entries into rows of the load-more grouped list. A recycled view is reused
 * only when its id matches this layout, and child views are cached in a ViewHolder tag. Each row
 * shows the hospital image, the name, and a department count built from the count format string.
 * It also shows the department names, with an etc suffix once the count reaches five, and a level
 * view hidden when the level is empty.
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
import com.torlelio.customermobile.model.YZJHospital;

public class YZJHospitalListAdapter extends LoadMoreGroupedAdapter<YZJHospital> {

    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();

    public YZJHospitalListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(YZJHospital item, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getId() != R.id.item_yzj_hospital) {
            convertView = inflater.inflate(R.layout.item_yzj_hospital, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.imgHospital = (ImageView) convertView.findViewById(R.id.imgHospital);
            holder.tvHospitalName = (TextView) convertView.findViewById(R.id.tvHospitalName);
            holder.tvDeptCount = (TextView) convertView.findViewById(R.id.tvDeptCount);
            holder.tvDeptName = (TextView) convertView.findViewById(R.id.tvDeptName);
            holder.tvLevel = (TextView) convertView.findViewById(R.id.tvLevel);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        imageLoaderManager.displayHospitalImage(context, holder.imgHospital, item.getImg());
        holder.tvHospitalName.setText(item.getName());
        holder.tvDeptCount.setText(String.format(context.getString(R.string.text_yzj_hospital_dept_count), item.getCount()));
        // The count is compared, not the length of the name text. A count of 5 or more appends the
        // etc string, so count 5 gives the names plus etc, while count 4 gives the names alone.
        holder.tvDeptName.setText(item.getCount() >= 5 ? item.getDeptName() + context.getString(R.string.text_etc) : item.getDeptName());
        holder.tvLevel.setText(item.getLevel());
        // The text is set before this check, so an empty level leaves a hidden, empty view. A
        // non-empty level is made visible again on recycled rows that had hidden it.
        if (TextUtils.isEmpty(item.getLevel())) {
            holder.tvLevel.setVisibility(View.GONE);
        } else {
            holder.tvLevel.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the five child views found at inflation, kept as the row's tag for reuse.
     */
    private class ViewHolder {
        ImageView imgHospital;
        TextView tvHospitalName;
        TextView tvDeptCount;
        TextView tvDeptName;
        TextView tvLevel;
    }

}

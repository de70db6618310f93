/*
 * Binds hospital entries into rows of the load-more grouped list. The item layout is inflated only
 * when the recycled view is missing or belongs to another layout, and its child views are cached
 * in a ViewHolder tag. Each row shows the hospital image through ImageLoaderManager, the name, and
 * a level view hidden when the level is empty. It also shows a summary made by joining the item's
 * summary lines with newlines, replaced by a placeholder when that join comes out empty.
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
import com.torlelio.customermobile.model.RegistrationHospital;

public class RegistrationHospitalListAdapter extends LoadMoreGroupedAdapter<RegistrationHospital> {

    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();

    public RegistrationHospitalListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(RegistrationHospital item, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getId() != R.id.item_registration_hospital) {
            convertView = inflater.inflate(R.layout.item_registration_hospital, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.imgHospital = (ImageView) convertView.findViewById(R.id.imgHospital);
            holder.tvHospitalName = (TextView) convertView.findViewById(R.id.tvHospitalName);
            holder.tvLevel = (TextView) convertView.findViewById(R.id.tvLevel);
            holder.tvSummary = (TextView) convertView.findViewById(R.id.tvSummary);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        imageLoaderManager.displayHospitalImage(context, holder.imgHospital, item.getImg());
        holder.tvHospitalName.setText(item.getName());
        // An empty or null level hides the level view, so the row shows no blank level text.
        if (!TextUtils.isEmpty(item.getLevel())) {
            holder.tvLevel.setText(item.getLevel());
            holder.tvLevel.setVisibility(View.VISIBLE);
        } else {
            holder.tvLevel.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(item.getLevel())) {
            holder.tvLevel.setVisibility(View.GONE);
        } else {
            holder.tvLevel.setVisibility(View.VISIBLE);
        }

        // Puts a newline before every element except the first. For example, ["A", "B"] becomes
        // "A\nB", with no trailing newline.
        StringBuffer summaryBuffer = new StringBuffer();
        for (int i = 0; i < item.getSummary().size(); i++) {
            if (i == 0) {
                summaryBuffer.append(item.getSummary().get(i));
            } else {
                summaryBuffer.append("\n" + item.getSummary().get(i));
            }
        }
        // Zero length comes only from an empty list or a list holding a single empty string. Two
        // empty lines still give "\n" and skip the placeholder.
        if (summaryBuffer.toString().length() == 0) {
            summaryBuffer.append(context.getString(R.string.text_hospital_info_empty));
        }
        holder.tvSummary.setText(summaryBuffer.toString());
        return convertView;
    }

    /**
     * Caches the four child views at inflation so rebinding a recycled row needs no lookups.
     */
    private class ViewHolder {
        ImageView imgHospital;
        TextView tvHospitalName;
        TextView tvLevel;
        TextView tvSummary;
    }

}

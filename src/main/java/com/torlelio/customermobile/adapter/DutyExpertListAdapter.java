/*
 * Binds DutyExpert items into rows showing avatar, name, title, hospital and a duty period label.
 * The holder pattern caches child views per inflated row, and the avatar is requested through an
 * ImageLoaderManager held for the adapter's lifetime.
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
import com.torlelio.customermobile.model.DutyExpert;

public class DutyExpertListAdapter extends LoadMoreGroupedAdapter<DutyExpert> {
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();

    public DutyExpertListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(DutyExpert item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a recycled view whose root id is item_duty_expert_list is reused; anything else is
        // inflated fresh, so the tag is known to be this ViewHolder.
        if (convertView == null || convertView.getId() != R.id.item_duty_expert_list) {
            convertView = inflater.inflate(R.layout.item_duty_expert_list, parent, false);
            holder = new ViewHolder();
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvHospital = (TextView) convertView.findViewById(R.id.tvHospital);
            holder.tvDuration = (TextView) convertView.findViewById(R.id.tvDuration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(item.getName());
        holder.tvTitle.setText(item.getTitle());
        holder.tvHospital.setText(item.getHospital());
        // The avatar is requested on every bind at size 30, so reused rows are repainted with the
        // current item's image.
        imageLoaderManager.displayRemoteRoundAvatar(context, holder.imgAvatar,
                item.getHeadImg(), 30, false);
        // Duration codes map as 0 to forenoon, 1 to afternoon and 2 to night; any other value sets
        // no text here, leaving tvDuration untouched.
        if (item.getDuration() == 0) {
            holder.tvDuration.setText(context.getString(R.string.text_forenoon));
        } else if (item.getDuration() == 1) {
            holder.tvDuration.setText(context.getString(R.string.text_afternoon));
        } else if (item.getDuration() == 2) {
            holder.tvDuration.setText(context.getString(R.string.text_night));
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        TextView tvTitle;
        TextView tvHospital;
        TextView tvDuration;
    }
}

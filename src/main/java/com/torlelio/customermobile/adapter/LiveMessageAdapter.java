/*
 * Binds LiveMessage items to item_live_message rows of a grouped list: setItems replaces the
 * content with one group, and addItems appends a group to what is already shown.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.model.LiveMessage;
import com.torlelio.customermobile.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Messages of a live room: sender, time and text.
 */
public class LiveMessageAdapter extends GroupedAdapter<LiveMessage> {

    public LiveMessageAdapter(Context context) {
        super(context);
    }

    public void addItems(String title, List<LiveMessage> messages) {
        addGroup(title, messages);
    }

    public void setItems(String title, List<LiveMessage> messages) {
        clear();
        addGroup(title, messages);
    }

    @Override
    public View getItemView(LiveMessage item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when it is an item_live_message row; otherwise a new row
        // is inflated and its holder tagged.
        if (convertView == null || convertView.getId() != R.id.item_live_message) {
            convertView = inflater.inflate(R.layout.item_live_message, parent, false);
            holder = new ViewHolder();
            holder.tvMobile = (TextView) convertView.findViewById(R.id.tvMobile);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvMobile.setText(item.getMobile());
        // createTime goes to Date without scaling, so it is read as milliseconds. Only hour and
        // minute are shown, so messages from different days at the same time look alike.
        holder.tvTime.setText(DateUtils.formatDate(new Date(item.getCreateTime()), "HH:mm"));
        holder.tvMessage.setText(item.getMessage());
        return convertView;
    }

    private class ViewHolder {
        TextView tvMobile;
        TextView tvTime;
        TextView tvMessage;
    }
}

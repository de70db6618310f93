/*
 * Binds chat session rows for a paged list. Each row shows the contact name, title and department,
 * the last message with its time, a round avatar and an unread badge. Rows are recycled by layout
 * id and keep their views in a ViewHolder stored in the tag.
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
import com.torlelio.customermobile.util.DateDisplay;
import com.yihucustomer.dao.TalkSession;

public class ChatSessionAdapter extends LoadMoreGroupedAdapter<TalkSession> {
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();

    public ChatSessionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(TalkSession item, View convertView, ViewGroup parent) {
        // A recycled view is reused only when its id is this item layout; anything else is
        // replaced by a fresh inflation.
        if (convertView == null || convertView.getId() != R.id.item_chat_session) {
            convertView = inflater.inflate(R.layout.item_chat_session, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvNotice = (TextView) convertView.findViewById(R.id.tvNotice);
            holder.imgPrice = (ImageView) convertView.findViewById(R.id.imgPrice);
            holder.tvSendTime = (TextView) convertView.findViewById(R.id.tvSendTime);
            holder.tvDoctorTitle = (TextView) convertView.findViewById(R.id.tvDoctorTitle);
            holder.tvDoctorDepartment = (TextView) convertView.findViewById(R.id.tvDoctorDepartment);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvName.setText(item.getName());
        holder.tvContent.setText(item.getLastTalk());

        // The send time is hidden when there is no last message, although its text is still set
        // from the session date.
        if (TextUtils.isEmpty(item.getLastTalk())) {
            holder.tvSendTime.setVisibility(View.GONE);
        } else {
            holder.tvSendTime.setVisibility(View.VISIBLE);
        }
        holder.tvSendTime.setText(DateDisplay.display(item.getDateline()));

        if (item.getAvatar().startsWith("http://")) {
            imageLoaderManager.displayRemoteRoundAvatar(context, holder.imgAvatar, item.getAvatar(), 30, false);
        } else {
            imageLoaderManager.displayRoundAvatar(context, holder.imgAvatar, item.getAvatar(), 30);
        }
        // The badge shows the unread count only when it is positive; zero or a negative value
        // hides it.
        if (item.getUnread() > 0) {
            holder.tvNotice.setVisibility(View.VISIBLE);
            holder.tvNotice.setText(String.valueOf(item.getUnread()));
        } else {
            holder.tvNotice.setVisibility(View.GONE);
        }
        holder.tvDoctorTitle.setText(item.getDoctorTitle());
        holder.tvDoctorDepartment.setText(item.getDoctorDepartment());
        return convertView;
    }

    private class ViewHolder {
        public ImageView imgAvatar;
        public TextView tvName;
        public TextView tvContent;
        public TextView tvNotice;
        public ImageView imgPrice;
        public TextView tvSendTime;
        TextView tvDoctorTitle;
        TextView tvDoctorDepartment;
    }
}

/*
 * Binds InvitedCustomer items into rows showing a round avatar, name and time. Rows are reused
 * through a ViewHolder tag only when the recycled view's root id is item_invited_customer.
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
import com.torlelio.customermobile.model.InvitedCustomer;

public class InvitedCustomerAdapter extends LoadMoreGroupedAdapter<InvitedCustomer> {
    /**
     * Created once per adapter and used for every row's avatar.
     */
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();

    public InvitedCustomerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(InvitedCustomer item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getId() != R.id.item_invited_customer) {
            convertView = inflater.inflate(R.layout.item_invited_customer, parent, false);
            holder = new ViewHolder();
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(item.getName());
        // The time is shown as the item supplies it, with no date formatting applied here.
        holder.tvTime.setText(item.getTime());
        // The avatar comes from the item's image through displayRoundAvatar at size 30, and is
        // reloaded on every bind so a reused row shows the current customer.
        imageLoaderManager.displayRoundAvatar(context, holder.imgAvatar, item.getImage(), 30);
        return convertView;
    }

    private class ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        TextView tvTime;
    }
}

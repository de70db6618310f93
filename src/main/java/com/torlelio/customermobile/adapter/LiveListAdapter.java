/*
 * Feeds Live items into rows of item_live_video inside a grouped list. setItems clears the list
 * and starts a single group, addItems appends another group, and clearItems empties the list. The
 * loading flag is kept only for callers, which set and read it around their own requests. Each row
 * shows its header view only when its own item reports isHeader, so headers are driven by the
 * data, not by where groups begin.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.GroupedAdapter;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.util.DateUtils;
import com.torlelio.customermobile.util.ImageLoader2;

import java.util.Date;
import java.util.List;

/**
 * Replays of lives: cover, theme, doctor and start time. A live marked as header shows the
 * section title above it.
 */
public class LiveListAdapter extends GroupedAdapter<Live> {

    private boolean loading;

    public LiveListAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void addItems(String title, List<Live> lives) {
        addGroup(title, lives);
    }

    public void setItems(String title, List<Live> lives) {
        clear();
        addGroup(title, lives);
    }

    public void clearItems() {
        clear();
    }

    @Override
    public View getItemView(Live item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a new row when nothing is recycled or the recycled view's id is not
        // item_live_video; otherwise the ViewHolder from its tag is reused.
        if (convertView == null || convertView.getId() != R.id.item_live_video) {
            convertView = inflater.inflate(R.layout.item_live_video, parent, false);
            holder = new ViewHolder();
            holder.layoutHeader = convertView.findViewById(R.id.layoutHeader);
            holder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
            holder.tvTheme = (TextView) convertView.findViewById(R.id.tvTheme);
            holder.tvDoctor = (TextView) convertView.findViewById(R.id.tvDoctor);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set both ways on every bind, since a recycled row may still show the
        // header of the item it held before.
        holder.layoutHeader.setVisibility(item.isHeader() ? View.VISIBLE : View.GONE);
        holder.tvTheme.setText(item.getTheme());
        holder.tvDoctor.setText(item.getConsultantName());
        // beginTime is passed to Date unchanged, so it must already be milliseconds since the
        // epoch, unlike the second-based times other adapters multiply by 1000.
        holder.tvTime.setText(DateUtils.formatDate(new Date(item.getBeginTime()), "yyyy-MM-dd HH:mm"));
        ImageLoader2.getInstance().loadImage(context, holder.imgPic, item.getPic(), 6);
        return convertView;
    }

    private class ViewHolder {
        View layoutHeader;
        ImageView imgPic;
        TextView tvTheme;
        TextView tvDoctor;
        TextView tvTime;
    }
}

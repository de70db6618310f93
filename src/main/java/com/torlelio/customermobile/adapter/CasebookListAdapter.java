/*
 * Renders a paged list of casebook entries, each with text, a creation time, up to eight image
 * thumbnails and a delete action. Each image path is wrapped in a TalkDetail so ChatImageManager
 * can fetch it the same way as a chat image. The resulting local file is then shown through
 * ImageLoaderManager. Image taps and delete taps are passed to listeners that the caller sets, and
 * these must be registered before the user can tap, because they are called without a null check.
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
import com.torlelio.customermobile.model.Casebook;
import com.torlelio.customermobile.operator.ChatImageManager;
import com.torlelio.customermobile.util.DateDisplay;
import com.yihucustomer.dao.TalkDetail;

import java.util.Date;

public class CasebookListAdapter extends LoadMoreGroupedAdapter<Casebook> {
    /**
     * Slot ids for the eight thumbnails; an index into this array is the same index used in the
     * holder arrays and passed to the image click listener.
     */
    private static final int[] imgViews = {R.id.imgContent_1, R.id.imgContent_2, R.id.imgContent_3, R.id.imgContent_4
            , R.id.imgContent_5, R.id.imgContent_6, R.id.imgContent_7, R.id.imgContent_8};
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    private OnImageItemClickListener imageItemClickListener;
    private OnDeleteViewClickListener deleteViewClickListener;
    private ChatImageManager chatImageManager;

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        imageItemClickListener = listener;
    }

    public void setOnDeleteViewClickListener(OnDeleteViewClickListener listener) {
        deleteViewClickListener = listener;
    }

    public CasebookListAdapter(Context context) {
        super(context);
        chatImageManager = new ChatImageManager(context);
    }

    @Override
    public View getItemView(final Casebook item, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getId() != R.id.item_case_book_list) {
            convertView = inflater.inflate(R.layout.item_case_book_list, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            viewHolder.layoutImageTop = convertView.findViewById(R.id.layoutImageTop);
            viewHolder.layoutImageBottom = convertView.findViewById(R.id.layoutImageBottom);
            for (int i = 0; i < imgViews.length; i++) {
                viewHolder.imgContents[i] = (ImageView) convertView.findViewById(imgViews[i]);
            }
            convertView.setTag(viewHolder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvContent.setText(item.getText());
        // createTime is in seconds, so it is scaled to milliseconds before display.
        holder.tvTime.setText(DateDisplay.display(new Date(item.getCreateTime() * 1000L)));
        // Row visibility follows the image count: 0 hides both rows, 1 to 4 shows only the top
        // row, and 5 or more shows both, so 6 images show both rows.
        if(item.getImages().size()==0){
            holder.layoutImageTop.setVisibility(View.GONE);
            holder.layoutImageBottom.setVisibility(View.GONE);
        }else if(item.getImages().size()<=4){
            holder.layoutImageTop.setVisibility(View.VISIBLE);
            holder.layoutImageBottom.setVisibility(View.GONE);
        }else{
            holder.layoutImageTop.setVisibility(View.VISIBLE);
            holder.layoutImageBottom.setVisibility(View.VISIBLE);
        }
        // Every slot is hidden and its path cleared first, so a recycled row shows nothing from
        // its previous casebook. Each slot also gets a click listener bound to this item and its
        // index.
        for (int i = 0; i < imgViews.length; i++) {
            holder.imgContents[i].setVisibility(View.INVISIBLE);
            holder.imgPaths[i] = null;
            final int position = i;
            holder.imgContents[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageItemClickListener.onClick(item, position);
                }
            });
        }
        // Slots are filled in order, and filling stops at the first empty path, at the end of the
        // image list or after eight slots; with paths a, empty, c only slot 0 is shown.
        for (int i = 0; i < imgViews.length && item.getImages().size() > i && !TextUtils.isEmpty(item.getImages().get(i)); i++) {
            holder.imgContents[i].setVisibility(View.VISIBLE);
            final ImageView imageView = holder.imgContents[i];
            final int slot = i;
            final String imagePath = item.getImages().get(i);
            holder.imgPaths[i] = imagePath;
            // The message id is the creation time plus the slot index, so the images of one
            // casebook get distinct ids such as 1000, 1001 and 1002; the dateline uses the same
            // value in milliseconds.
            long dateTime = item.getCreateTime() + i;
            TalkDetail itemMessage = new TalkDetail();
            itemMessage.setId(dateTime);
            itemMessage.setDateline(new Date(dateTime * 1000));
            itemMessage.setContent(item.getImages().get(i));
            itemMessage.setCached(1);
            chatImageManager.loadImageResource(itemMessage, new ChatImageManager.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(boolean success, long talkId, String filePath) {
                    // The load completes later, and by then the holder may have been bound to
                    // another casebook; its slot path then differs and the stale result is dropped
                    // instead of replacing the newer image.
                    if (!imagePath.equals(holder.imgPaths[slot])) {
                        return;
                    }
                    // The file path from the loader is turned into a file URI for the image
                    // loader.
                    imageLoaderManager.displayChatImage(context, imageView, "file:///" + filePath);
                }
            });
        }
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteViewClickListener.onClick(item);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvTime;
        TextView tvDelete;
        TextView tvContent;
        View layoutImageTop;
        View layoutImageBottom;
        /**
         * Both arrays are indexed by slot and sized to match imgViews.
         */
        ImageView[] imgContents = new ImageView[8];
        String[] imgPaths = new String[8];
    }

    public interface OnImageItemClickListener {
        void onClick(Casebook item, int position);
    }

    public interface OnDeleteViewClickListener {
        void onClick(Casebook item);
    }
}

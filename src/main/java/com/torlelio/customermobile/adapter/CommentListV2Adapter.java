package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.event.PhotoPreviewEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.CommentReply;
import com.torlelio.customermobile.util.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

/**
 * Comment rows with their replies: avatar, customer name, stars, evaluation date, content, pictures
 * and the reply lines. The user's own comment shows a delete action and a long press on the user's
 * own reply asks to delete it; tapping a row opens the comment. Tapping a picture posts a
 * PhotoPreviewEvent with the comment's pictures and the tapped index.
 */
public class CommentListV2Adapter extends LoadMoreGroupedAdapter<Comment> {
    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    /**
     * Set while a page request is in flight; callers skip new requests until it is cleared.
     */
    private boolean loading;
    /**
     * The logged-in customer, or -1 when nobody is logged in; only that customer's comments and
     * replies offer deletion.
     */
    private int userId;
    private OnCommentActionListener onCommentActionListener;

    public CommentListV2Adapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setOnCommentActionListener(OnCommentActionListener onCommentActionListener) {
        this.onCommentActionListener = onCommentActionListener;
    }

    public void addSection(String title, List<Comment> comments) {
        addGroup(title, comments);
    }

    public void clearSections() {
        clear();
    }

    @Override
    public View getItemView(final Comment item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getId() != R.id.item_comment_list_v2) {
            convertView = inflater.inflate(R.layout.item_comment_list_v2, parent, false);
            holder = new ViewHolder();
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.layoutImages = (LinearLayout) convertView.findViewById(R.id.layoutImages);
            holder.layoutReplies = (LinearLayout) convertView.findViewById(R.id.layoutReplies);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imageLoaderManager.displayRemoteRoundAvatar(context, holder.imgAvatar, item.getAvatar(), 20, true);
        holder.tvName.setText(item.getCustomerName());
        holder.ratingBar.setRating(item.getStar());
        holder.tvTime.setText(DateUtils.format(new Date(item.getEvaluateTime()), "yyyy-MM-dd"));
        holder.tvContent.setText(item.getContent());
        // Picture tiles are rebuilt on every bind so a recycled row never shows another comment's.
        holder.layoutImages.removeAllViews();
        final List<String> images = item.getImages();
        if (images == null || images.size() == 0) {
            holder.layoutImages.setVisibility(View.GONE);
        } else {
            holder.layoutImages.setVisibility(View.VISIBLE);
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < images.size(); i++) {
                final int index = i;
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = size / 8;
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoaderManager.displayImage(context, imageView, images.get(i));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new PhotoPreviewEvent(index, images));
                    }
                });
                holder.layoutImages.addView(imageView);
            }
        }
        holder.layoutReplies.removeAllViews();
        List<CommentReply> replies = item.getCommentReplyList();
        if (replies == null || replies.size() == 0) {
            holder.layoutReplies.setVisibility(View.GONE);
        } else {
            holder.layoutReplies.setVisibility(View.VISIBLE);
            for (final CommentReply reply : replies) {
                TextView replyView = new TextView(context);
                replyView.setText(reply.getName() + "：" + reply.getContent());
                if (reply.getCustomerId() == userId) {
                    replyView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onCommentActionListener != null) {
                                onCommentActionListener.onDeleteReply(item.getId(), reply.getId());
                            }
                            return true;
                        }
                    });
                }
                holder.layoutReplies.addView(replyView);
            }
        }
        holder.tvDelete.setVisibility(item.getCustomerId() == userId ? View.VISIBLE : View.GONE);
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentActionListener != null) {
                    onCommentActionListener.onDeleteComment(item.getId());
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentActionListener != null) {
                    onCommentActionListener.onCommentClick(item);
                }
            }
        });
        return convertView;
    }

    public interface OnCommentActionListener {
        void onDataChanged();

        void onDeleteComment(int id);

        void onDeleteReply(int id, int cid);

        void onReply(int id, int rid, String content);

        void onCommentClick(Comment comment);
    }

    private class ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        RatingBar ratingBar;
        TextView tvTime;
        TextView tvContent;
        LinearLayout layoutImages;
        LinearLayout layoutReplies;
        TextView tvDelete;
    }
}

/*
 * Binds a comment row through the parent's shared fields, then rebuilds its reply lines and sets
 * its delete and click actions. Everything that acts on a comment or reply is passed to one
 * OnCommentActionListener set by the screen. A row offers deletion only when the comment's or
 * reply's customer id equals userId, so setUserId must be called before rows are bound.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.PhotoPreviewEvent;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.CommentReply;

import java.util.List;

/**
 * Comment rows with their replies: avatar, customer name, stars, evaluation date, content, pictures
 * and the reply lines. The user's own comment shows a delete action and a long press on the user's
 * own reply asks to delete it; tapping a row opens the comment. Tapping a picture posts a
 * PhotoPreviewEvent with the comment's pictures and the tapped index.
 */
public class CommentListV2Adapter extends CommentListAdapter2 {
    /**
     * The logged-in customer, or -1 when nobody is logged in; only that customer's comments and
     * replies offer deletion.
     */
    private int userId;
    /**
     * May be null; every tap handler checks it first, so an unset listener makes taps do nothing.
     */
    private OnCommentActionListener onCommentActionListener;

    public CommentListV2Adapter(Context context) {
        super(context);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setOnCommentActionListener(OnCommentActionListener onCommentActionListener) {
        this.onCommentActionListener = onCommentActionListener;
    }

    @Override
    public View getItemView(final Comment item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only with this layout's id, so its tag is surely this
        // subclass's ViewHolder with the reply and delete views filled in.
        if (convertView == null || convertView.getId() != R.id.item_comment_list_v2) {
            convertView = inflater.inflate(R.layout.item_comment_list_v2, parent, false);
            holder = new ViewHolder();
            // Fills the fields shared with the parent's holder; the two extra views are found
            // right after.
            findViews(holder, convertView);
            holder.layoutReplies = (LinearLayout) convertView.findViewById(R.id.layoutReplies);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The parent fills the avatar, name, stars, date, content and pictures.
        bindComment(holder, item);
        // Recycled rows still hold the last comment's replies, so they are removed before the new
        // ones are added.
        holder.layoutReplies.removeAllViews();
        List<CommentReply> replies = item.getCommentReplyList();
        // A null or empty reply list hides the block, so an empty bordered area never shows.
        if (replies == null || replies.size() == 0) {
            holder.layoutReplies.setVisibility(View.GONE);
        } else {
            holder.layoutReplies.setVisibility(View.VISIBLE);
            for (final CommentReply reply : replies) {
                TextView replyView = new TextView(context);
                // The full-width colon joins name and content, e.g. a reply by Li saying ok reads
                // as "Li：ok".
                replyView.setText(reply.getName() + "：" + reply.getContent());
                // Only the logged-in customer's own replies get a long-press delete; other replies
                // take no long press.
                if (reply.getCustomerId() == userId) {
                    replyView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (onCommentActionListener != null) {
                                onCommentActionListener.onDeleteReply(item.getId(), reply.getId());
                            }
                            // Returns true even without a listener, so the long press is always
                            // consumed.
                            return true;
                        }
                    });
                }
                holder.layoutReplies.addView(replyView);
            }
        }
        // The delete action is shown only on the user's own comment.
        holder.tvDelete.setVisibility(item.getCustomerId() == userId ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind so a recycled row acts on its current comment, not
        // the one it showed before.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentActionListener != null) {
                    onCommentActionListener.onDeleteComment(item.getId());
                }
            }
        });
        // A tap anywhere on the row hands the whole Comment to the listener.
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

    /**
     * Callbacks for the screen; this adapter calls only onDeleteComment, onDeleteReply and
     * onCommentClick, and the screen itself decides how to use the rest.
     */
    public interface OnCommentActionListener {
        void onDataChanged();

        void onDeleteComment(int id);

        /**
         * The comment's id comes first, then the reply's id.
         */
        void onDeleteReply(int id, int cid);

        void onReply(int id, int rid, String content);

        void onCommentClick(Comment comment);
    }

    /**
     * Extends the parent's holder so findViews and bindComment can fill it as well.
     */
    private class ViewHolder extends HospitalCommentAdapter.ViewHolder {
        LinearLayout layoutReplies;
        TextView tvDelete;
    }
}

/*
 * Binds QuestionAnswer items to item_question_answer rows in a paged, grouped list, with each
 * addSection call appending one group. The answer summary is held as HTML and rendered as styled
 * text, while the date and counters are formatted inline. The loading flag is stored for the
 * caller, which sets and reads it around its requests.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.base.LoadMoreGroupedAdapter;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.QuestionAnswer;
import com.torlelio.customermobile.util.DateDisplay;

import java.util.Date;
import java.util.List;

/**
 * Answers of a question: author avatar and name, the answer's summary, its date, like and comment
 * counts.
 */
public class QuestionAnswerAdapter extends LoadMoreGroupedAdapter<QuestionAnswer> {

    private ImageLoaderManager imageLoaderManager = new ImageLoaderManager();
    private boolean loading = false;

    public QuestionAnswerAdapter(Context context) {
        super(context);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void addSection(String title, List<QuestionAnswer> items) {
        addGroup(title, items);
    }

    @Override
    public View getItemView(QuestionAnswer item, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused with its tagged holder only when it is an item_question_answer
        // row; otherwise a new row is inflated and tagged.
        if (view != null && view.getId() == R.id.item_question_answer) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_question_answer, parent, false);
            holder = new ViewHolder();
            holder.imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
            holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            holder.tvLoveCount = (TextView) view.findViewById(R.id.tvLoveCount);
            holder.tvCommentCount = (TextView) view.findViewById(R.id.tvCommentCount);
            view.setTag(holder);
        }
        imageLoaderManager.displayRemoteRoundAvatar(context, holder.imgAvatar, item.getAvatar(), 30, true);
        holder.tvName.setText(item.getAuthor());
        // A null summary is replaced before parsing, so Html.fromHtml never receives null.
        holder.tvContent.setText(Html.fromHtml(item.getSubContent() == null ? "" : item.getSubContent()));
        // sendTime is in seconds and is scaled by 1000L. The pattern shows only month and day with
        // Chinese unit characters, so the year is dropped.
        holder.tvTime.setText(DateDisplay.formatDate2String(new Date(item.getSendTime() * 1000L), "MM月dd日"));
        // The counts go through %d, so loveCount and commentNum must be integral; 12 likes, for
        // example, render as 赞(12).
        holder.tvLoveCount.setText(String.format("赞(%d)", item.getLoveCount()));
        holder.tvCommentCount.setText(String.format("评论(%d)", item.getCommentNum()));
        return view;
    }

    private class ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        TextView tvLoveCount;
        TextView tvCommentCount;
    }
}

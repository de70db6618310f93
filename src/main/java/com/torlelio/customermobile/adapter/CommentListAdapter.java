/*
 * Reuses CommentListAdapter2's row binding and only changes the row background when embedded is
 * set.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.Comment;

/**
 * Comment rows of CommentListAdapter2 for lists placed inside a detail page; an embedded list draws
 * its rows on a transparent background so the page shows through.
 */
public class CommentListAdapter extends CommentListAdapter2 {
    private boolean embedded;

    public CommentListAdapter(Context context) {
        super(context);
    }

    /**
     * Takes effect for rows bound afterwards; call notifyDataSetChanged to restyle rows already on
     * screen.
     */
    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    @Override
    public View getItemView(Comment item, View convertView, ViewGroup parent) {
        View view = super.getItemView(item, convertView, parent);
        // When not embedded, the row keeps whatever background the parent's binding left on it.
        if (embedded) {
            view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        return view;
    }
}

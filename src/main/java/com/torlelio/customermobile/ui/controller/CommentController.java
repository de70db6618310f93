/*
 * Fills a comment block from a list of Comment objects. The three view fields are assigned by
 * CommentController_ in onViewChanged. Until then setTitle and setComments fail on null views.
 * setComments rebuilds every row on each call.
 */
package com.torlelio.customermobile.ui.controller;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.model.Comment;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * The comment section of the hospital page: its title, the number of comments and the first
 * comments.
 */
@EBean
public class CommentController {

    @RootContext
    Context context;

    @ViewById
    TextView tvCommentTitle;

    @ViewById
    TextView tvCommentCount;

    @ViewById
    LinearLayout layoutCommentContainer;

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        tvCommentTitle.setText(title);
    }

    public void setComments(int hospitalId, List<Comment> comments, int num) {
        tvCommentCount.setText(String.valueOf(num));
        // The count passed equals the list size, so every comment in the list gets a row. num is
        // only displayed and need not match the list. A null list throws NullPointerException
        // here.
        showComments(comments, comments.size());
    }

    /**
     * One row a comment: the customer's name and what was written.
     */
    private void showComments(List<Comment> comments, int count) {
        // Clearing first makes a second call replace the rows instead of adding to them. An empty
        // list leaves the container empty.
        layoutCommentContainer.removeAllViews();
        for (int i = 0; i < comments.size() && i < count; i++) {
            TextView row = new TextView(context);
            row.setText(comments.get(i).getCustomerName() + ": " + comments.get(i).getContent());
            layoutCommentContainer.addView(row);
        }
    }
}

/*
 * Writes a hospital's comment total and up to displayCount comment rows into two views. Each
 * setComments call rebuilds the rows from the list it is given.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.model.Comment;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * The comment section of a hospital page: the number of comments and the first comments.
 */
@EBean
public class CommentListPresenter {

    @RootContext
    Context context;

    @ViewById
    TextView tvCommentCount;

    @ViewById
    LinearLayout layoutCommentContainer;

    /**
     * At most this many rows are shown, three by default; a change made with setDisplayCount shows
     * on the next setComments.
     */
    private int displayCount = 3;
    private int hospitalType;

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public void setHospitalType(int hospitalType) {
        this.hospitalType = hospitalType;
    }

    public void setComments(int hospitalId, List<Comment> comments, int num) {
        // num is shown as given, independent of how many rows fit, so the total may be larger than
        // the rows shown.
        tvCommentCount.setText(String.valueOf(num));
        showComments(comments, displayCount);
    }

    /**
     * One row a comment: the customer's name and what was written.
     */
    private void showComments(List<Comment> comments, int count) {
        // Old rows are cleared first so repeated calls don't stack. With 5 comments and count 3,
        // the loop stops after 3 rows; with 2 comments, after 2.
        layoutCommentContainer.removeAllViews();
        for (int i = 0; i < comments.size() && i < count; i++) {
            TextView row = new TextView(context);
            row.setText(comments.get(i).getCustomerName() + ": " + comments.get(i).getContent());
            layoutCommentContainer.addView(row);
        }
    }
}

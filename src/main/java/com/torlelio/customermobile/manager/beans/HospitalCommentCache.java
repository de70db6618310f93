/*
 * Replaces the rows of the injected container with one TextView per comment, so each call shows
 * exactly the list it is given. The container is filled in by the generated subclass only once the
 * host's views are bound, so a call before that finds it null.
 */
package com.torlelio.customermobile.manager.beans;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.model.Comment;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * The comments shown on the hospital page.
 */
@EBean
public class HospitalCommentCache {

    @RootContext
    Context context;

    @ViewById
    LinearLayout layoutCommentContainer;

    public void saveComments(int hospitalId, List<Comment> comments) {
        // Passing the list's own size as the cap means every comment gets a row.
        showComments(comments, comments.size());
    }

    /**
     * One row a comment: the customer's name, where the comment has one, and what was written.
     */
    private void showComments(List<Comment> comments, int count) {
        // Clearing first keeps repeated calls from stacking new rows under the old ones.
        layoutCommentContainer.removeAllViews();
        for (int i = 0; i < comments.size() && i < count; i++) {
            TextView row = new TextView(context);
            String name = comments.get(i).getCustomerName();
            // For example, name "Alex" and content "Good" give "Alex: Good", while a null or empty
            // name gives just "Good".
            row.setText(TextUtils.isEmpty(name) ? comments.get(i).getContent() : name + ": " + comments.get(i).getContent());
            layoutCommentContainer.addView(row);
        }
    }
}

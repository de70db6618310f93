/*
 * Shows a private hospital's reputation, comment count and the user's latest comment through three
 * independent setters, each writing one text view; they can run in any order once onViewChanged
 * has assigned the views.
 */
package com.torlelio.customermobile.module.bean;

import android.content.Context;
import android.widget.TextView;

import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.HighLevelHospital;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * The comment summary of a private hospital: its reputation, the number of comments and the
 * user's own latest comment.
 */
@EBean
public class HospitalCommentPresenter {

    @RootContext
    Context context;

    @ViewById
    TextView tvReputation;

    @ViewById
    TextView tvCommentCount;

    @ViewById
    TextView tvMyComment;

    public void setCommentCount(int commentCount) {
        tvCommentCount.setText(String.valueOf(commentCount));
    }

    public void bindHospital(HighLevelHospital hospital) {
        tvReputation.setText(String.valueOf(hospital.getReputation()));
    }

    public void updateComment(Comment comment) {
        // Only the comment's content is shown; a later call overwrites the earlier text.
        tvMyComment.setText(comment.getContent());
    }
}

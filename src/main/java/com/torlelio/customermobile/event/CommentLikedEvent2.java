/*
 * Carries a consultant id and a comment id; the constructor takes the consultant id first.
 */
package com.torlelio.customermobile.event;

public class CommentLikedEvent2 {

    private int consultantId;

    private int commentId;

    public CommentLikedEvent2(int consultantId, int commentId) {
        this.consultantId = consultantId;
        this.commentId = commentId;
    }

    public int getConsultantId() {
        return consultantId;
    }

    public int getCommentId() {
        return commentId;
    }
}

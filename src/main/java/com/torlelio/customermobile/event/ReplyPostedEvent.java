/*
 * Carries the int id of a comment, fixed in the constructor.
 */
package com.torlelio.customermobile.event;

public class ReplyPostedEvent {

    private int commentId;

    public ReplyPostedEvent(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentId() {
        return commentId;
    }
}

/*
 * Carries the int id of one comment, fixed by the constructor.
 */
package com.torlelio.customermobile.event;

public class CommentLikedEvent {

    private int commentId;

    public CommentLikedEvent(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentId() {
        return commentId;
    }
}

/*
 * Carries the int id of one comment, set once at construction.
 */
package com.torlelio.customermobile.event;

public class CommentDeletedEvent {

    private int commentId;

    public CommentDeletedEvent(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentId() {
        return commentId;
    }
}

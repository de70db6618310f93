/*
 * Wraps one Comment object, which the getter returns exactly as passed in.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Comment;

public class CommentDetailEvent {

    private Comment comment;

    public CommentDetailEvent(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }
}

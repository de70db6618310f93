/*
 * Carries a loaded Comment list by reference; an empty or null list passes through unchanged.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Comment;
import java.util.List;

public class CommentListLoadedEvent {

    private List<Comment> comments;

    public CommentListLoadedEvent(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Comment> getComments() {
        return comments;
    }
}

/*
 * Carries a list of Comment objects, stored as the same reference the constructor receives.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Comment;
import java.util.List;

public class CommentListEvent2 {

    private List<Comment> comments;

    public CommentListEvent2(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Comment> getComments() {
        return comments;
    }
}

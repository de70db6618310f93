/*
 * Carries a comment list plus a separate total count; nothing ties totalCount to comments.size(),
 * so the two may differ.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Comment;
import java.util.List;

public class CommentsLoadedEvent {

    private List<Comment> comments;
    private int totalCount;

    public CommentsLoadedEvent(List<Comment> comments, int totalCount) {
        this.comments = comments;
        this.totalCount = totalCount;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public int getTotalCount() {
        return totalCount;
    }
}

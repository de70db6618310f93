/*
 * Carries a list of Comment objects, stored by reference exactly as the constructor received it.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Comment;
import java.util.List;

public class AnswerCommentsEvent {

    private List<Comment> comments;

    public AnswerCommentsEvent(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Comment> getComments() {
        return comments;
    }
}

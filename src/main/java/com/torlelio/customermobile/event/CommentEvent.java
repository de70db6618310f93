/*
 * Holds either a Doctor or a Comment: each constructor sets one field and leaves the other null.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.Doctor;

public class CommentEvent {

    private Doctor data;

    private Comment comment;

    public CommentEvent(Doctor data) {
        this.data = data;
    }

    public CommentEvent(Comment comment) {
        this.comment = comment;
    }

    /**
     * Returns null when the event was built with the Comment constructor.
     */
    public Doctor getData() {
        return data;
    }

    public Comment getComment() {
        return comment;
    }
}

/*
 * Unlike CommentDeletedEvent, carries a consultant id rather than a comment id.
 */
package com.torlelio.customermobile.event;

public class CommentDeletedEvent2 {

    private int consultantId;

    public CommentDeletedEvent2(int consultantId) {
        this.consultantId = consultantId;
    }

    public int getConsultantId() {
        return consultantId;
    }
}

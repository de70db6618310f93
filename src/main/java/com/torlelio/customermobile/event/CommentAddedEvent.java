/*
 * Carries only a consultant id, not the added comment itself.
 */
package com.torlelio.customermobile.event;

public class CommentAddedEvent {

    private int consultantId;

    public CommentAddedEvent(int consultantId) {
        this.consultantId = consultantId;
    }

    public int getConsultantId() {
        return consultantId;
    }
}

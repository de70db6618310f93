/*
 * Holds a single long message id, given at construction and replaceable later through its setter.
 */
package com.torlelio.customermobile.event;

public class SendMessageErrorEvent {

    private long messageId;

    public SendMessageErrorEvent(long messageId) {
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}

/*
 * Carries one long message id that the constructor sets and the setter may later overwrite; it
 * holds no other state.
 */
package com.torlelio.customermobile.event;

public class SendMessageSuccessEvent {

    private long messageId;

    public SendMessageSuccessEvent(long messageId) {
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}

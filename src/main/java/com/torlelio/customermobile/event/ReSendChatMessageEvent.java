/*
 * Names one message by its long id; no other data travels with it.
 */
package com.torlelio.customermobile.event;

public class ReSendChatMessageEvent {

	private long messageId;

	public ReSendChatMessageEvent(long messageId) {
		this.messageId = messageId;
	}

	public long getMessageId() {
		return messageId;
	}

}

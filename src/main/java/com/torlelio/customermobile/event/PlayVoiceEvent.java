/*
 * Carries a single long messageId, set once and read back.
 */
package com.torlelio.customermobile.event;

public class PlayVoiceEvent {

	private long messageId;

	public PlayVoiceEvent(long messageId) {
		this.messageId = messageId;
	}

	public long getMessageId() {
		return messageId;
	}

}

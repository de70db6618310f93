/*
 * Carries one message id, held as a long so values beyond the int range fit.
 */
package com.torlelio.customermobile.event;

public class OpenChatImageGalleryEvent {

	private long messageId;

	public OpenChatImageGalleryEvent(long messageId) {
		this.messageId = messageId;
	}

	public long getMessageId() {
		return messageId;
	}

}

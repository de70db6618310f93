/*
 * Ties an int duration to the long messageId it belongs to; the unit of the duration is not stated
 * here, and neither value is checked.
 */
package com.torlelio.customermobile.event;

public class UpdateVoiceDurationEvent {

	private long messageId;
	private int duration;

	public UpdateVoiceDurationEvent(long messageId, int duration) {
		this.messageId = messageId;
		this.duration = duration;
	}

	public long getMessageId() {
		return messageId;
	}

	public int getDuration() {
		return duration;
	}

}

/*
 * Pairs a received talk detail with a closeSession flag, both fixed at construction, so a receiver
 * gets the message and the flag in one object.
 */
package com.torlelio.customermobile.event;

import com.yihucustomer.dao.TalkDetail;

public class ReceiveMessageSuccessEvent {
	
	private TalkDetail talkDetail;
	private boolean closeSession;
	
	public ReceiveMessageSuccessEvent(TalkDetail talkDetail, boolean closeSession){
		this.talkDetail = talkDetail;
		this.closeSession = closeSession;
	}

	public TalkDetail getTalkDetail() {
		return talkDetail;
	}

	public boolean isCloseSession() {
		return closeSession;
	}

}

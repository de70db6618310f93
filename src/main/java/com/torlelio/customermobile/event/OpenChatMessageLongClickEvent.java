/*
 * Carries one talk detail message set in the constructor; a public setter also lets any holder of
 * the event replace it later.
 */
package com.torlelio.customermobile.event;

import com.yihucustomer.dao.TalkDetail;

public class OpenChatMessageLongClickEvent {

	private TalkDetail message;

	public OpenChatMessageLongClickEvent(TalkDetail message){
		this.message = message;
	}

	public void setMessage(TalkDetail message) {
		this.message = message;
	}

	public TalkDetail getMessage() {
		return message;
	}

}

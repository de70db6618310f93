/*
 * Holds one link string set at construction and returned by its getter.
 */
package com.torlelio.customermobile.event;

public class OpenChatLinkEvent {

	private String link;
	
	public OpenChatLinkEvent(String link) {
		this.link = link;
	}

	public String getLink() {
		return link;
	}
	
}

/*
 * Bundles a token, a needValid boolean and hasPassword, which is held as an int rather than a
 * boolean; its getter returns that same int.
 */
package com.torlelio.customermobile.event;

public class QuickLoginEvent {
	
	private String token;
	private boolean needValid;
	private int hasPassword;
	
	public QuickLoginEvent(String token, boolean needValid, int hasPassword)
	{
		this.token = token;
		this.needValid = needValid;
		this.hasPassword = hasPassword;
	}

	public String getToken() {
		return token;
	}

	public boolean isNeedValid() {
		return needValid;
	}

	public int isHasPassword() {
		return hasPassword;
	}
	
}

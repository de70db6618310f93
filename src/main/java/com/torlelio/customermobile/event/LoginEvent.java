/*
 * Bundles a token with two boolean flags, needValid and hasPassword, all set together in the one
 * constructor and each read back through its own getter.
 */
package com.torlelio.customermobile.event;

public class LoginEvent {

	private String token;
	private boolean needValid;
	private boolean hasPassword;
	
	public LoginEvent(String token, boolean needValid, boolean hasPassword)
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

	public boolean isHasPassword() {
		return hasPassword;
	}

	
	
}

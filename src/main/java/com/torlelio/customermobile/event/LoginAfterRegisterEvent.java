/*
 * Holds a single token string, fixed at construction and returned by its getter.
 */
package com.torlelio.customermobile.event;

public class LoginAfterRegisterEvent {

	private String token;

	public LoginAfterRegisterEvent(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
	
	
	
}

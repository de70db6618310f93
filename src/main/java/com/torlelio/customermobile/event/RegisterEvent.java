/*
 * Bundles a mobile number, a password and a needValid flag, all set in one constructor; the
 * password string is kept as given and returned by its getter.
 */
package com.torlelio.customermobile.event;

public class RegisterEvent {

	private String mobile;
	private String password;
	private boolean needValid;
	
	public RegisterEvent(String mobile, String password, boolean needValid)
	{
		this.mobile = mobile;
		this.password = password;
		this.needValid = needValid;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public boolean isNeedValid() {
		return needValid;
	}
	
}

/*
 * Bundles three values set together in one constructor, an int version code, an info string and a
 * url string, each exposed by its own getter with no setter.
 */
package com.torlelio.customermobile.event;

public class GetUpdateInfoEvent {

	private int latestVersionCode;
	private String info;
	private String url;

	public GetUpdateInfoEvent(int latestVersionCode, String info, String url)
	{
		this.latestVersionCode = latestVersionCode;
		this.info = info;
		this.url = url;
	}

	public int getLatestVersionCode() {
		return latestVersionCode;
	}

	public String getInfo() {
		return info;
	}

	public String getUrl() {
		return url;
	}
	
}

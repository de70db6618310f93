/*
 * Carries one long countdown value, stored as given; the class fixes no unit or range for it.
 */
package com.torlelio.customermobile.event;

public class RequestPayProxyOrderEvent {

	private long countdown;
	
	public RequestPayProxyOrderEvent(long countdown)
	{
		this.countdown = countdown;
	}

	public long getCountdown() {
		return countdown;
	}
	
}

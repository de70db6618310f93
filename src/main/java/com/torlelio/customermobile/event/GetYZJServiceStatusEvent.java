/*
 * Carries one service status object given at construction and returned as is by its getter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.YZJServiceStatus;

public class GetYZJServiceStatusEvent {

	private YZJServiceStatus status;

	public GetYZJServiceStatusEvent(YZJServiceStatus status) {
		this.status = status;
	}

	public YZJServiceStatus getStatus() {
		return status;
	}
	
}

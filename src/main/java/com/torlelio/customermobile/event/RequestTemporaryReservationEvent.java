/*
 * Carries one temporary order object set in the constructor and returned unchanged by its getter,
 * with no setter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.YZJTemporaryOrder;

public class RequestTemporaryReservationEvent {
	
	private YZJTemporaryOrder order;
	
	public RequestTemporaryReservationEvent(YZJTemporaryOrder order){
		this.order = order;
	}
	
	public YZJTemporaryOrder getOrder(){
		return order;
	}

}

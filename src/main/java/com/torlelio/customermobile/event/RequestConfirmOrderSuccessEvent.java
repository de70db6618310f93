/*
 * Carries one registration order passed at construction; the getter returns that same object and
 * there is no setter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.RegistrationOrder;

public class RequestConfirmOrderSuccessEvent {

	private RegistrationOrder order;
	
	public RequestConfirmOrderSuccessEvent(RegistrationOrder order) {
		this.order = order;
	}

	public RegistrationOrder getOrder() {
		return order;
	}
	
}

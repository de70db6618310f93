/*
 * Carries one registration order, fixed at construction and returned unchanged by its getter, with
 * no setter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.RegistrationOrder;

public class GetRegistrationOrderDetailEvent {

	private RegistrationOrder order;

	public GetRegistrationOrderDetailEvent(RegistrationOrder order) {
		this.order = order;
	}

	public RegistrationOrder getOrder() {
		return order;
	}
	
}

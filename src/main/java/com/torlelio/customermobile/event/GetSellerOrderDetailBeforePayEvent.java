/*
 * Carries one seller order given at construction; the getter returns that same object, and nothing
 * can replace it later.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.SellerOrder;

public class GetSellerOrderDetailBeforePayEvent {

	private SellerOrder sellerOrder;

	public GetSellerOrderDetailBeforePayEvent(SellerOrder sellerOrder) {
		this.sellerOrder = sellerOrder;
	}

	public SellerOrder getSellerOrder() {
		return sellerOrder;
	}
	
}

/*
 * Holds a single seller order set once in the constructor and read back through its getter.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.SellerOrder;

public class GetSellerOrderDetailEvent {

	private SellerOrder sellerOrder;

	public GetSellerOrderDetailEvent(SellerOrder sellerOrder) {
		this.sellerOrder = sellerOrder;
	}

	public SellerOrder getSellerOrder() {
		return sellerOrder;
	}
	
}

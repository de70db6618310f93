/*
 * Carries one order detail object, set in the constructor and read back unchanged; no setter can
 * replace it.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.YZJOrderDetail;

public class GetYzjOrderDetailEvent {

	private YZJOrderDetail orderDetail;

	public GetYzjOrderDetailEvent(YZJOrderDetail orderDetail) {
		this.orderDetail = orderDetail;
	}

	public YZJOrderDetail getOrderDetail() {
		return orderDetail;
	}
	
}

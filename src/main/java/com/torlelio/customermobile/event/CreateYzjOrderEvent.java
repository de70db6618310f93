/*
 * All three values are set only by the constructor, whose parameters come in the order id, number,
 * time.
 */
package com.torlelio.customermobile.event;

/**
 * Carries the id, number and creation time (seconds) of a newly created YZJ order.
 */
public class CreateYzjOrderEvent {

	private int orderId;
	private String orderNo;
	private long createTime;

	public CreateYzjOrderEvent(int orderId, String orderNo, long createTime) {
		this.orderId = orderId;
		this.orderNo = orderNo;
		this.createTime = createTime;
	}

	public int getOrderId() {
		return orderId;
	}

	/**
	 * Holds seconds, so multiply by 1000L before passing it to any API that expects milliseconds.
	 */
	public long getCreateTime() {
		return createTime;
	}

}

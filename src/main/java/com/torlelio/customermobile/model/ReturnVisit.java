/*
 * Plain holder for a return-visit flag and a discount amount with its type code. It has no parser,
 * so values arrive only through the setters and default to false and 0.
 */
package com.torlelio.customermobile.model;

public class ReturnVisit {
	private boolean isReturnVisit;
	private int returnVisitDiscount;
	private int returnVisitDiscountType;

	public int getReturnVisitDiscount() {
		return returnVisitDiscount;
	}

	public int getReturnVisitDiscountType() {
		return returnVisitDiscountType;
	}

	public boolean isReturnVisit() {
		return isReturnVisit;
	}

	public void setReturnVisit(boolean isReturnVisit) {
		this.isReturnVisit = isReturnVisit;
	}

	public void setReturnVisitDiscount(int returnVisitDiscount) {
		this.returnVisitDiscount = returnVisitDiscount;
	}

	public void setReturnVisitDiscountType(int returnVisitDiscountType) {
		this.returnVisitDiscountType = returnVisitDiscountType;
	}
}

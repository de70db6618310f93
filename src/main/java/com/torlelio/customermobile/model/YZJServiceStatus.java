/*
 * Holds a service status reply: an integer status, an isHaveOrder flag and one nested
 * YZJTemporaryOrder, all filled from a single JSON object by parseYZJServiceStatus.
 */
package com.torlelio.customermobile.model;

import org.json.JSONObject;

public class YZJServiceStatus {
	private int status;
	private int isHaveOrder;
	private YZJTemporaryOrder order;
	
	public void setStatus(int status){
		this.status = status;
	}
	
	public int getStatus(){
		return status;
	}
	
	public void setIsHaveOrder(int isHaveOrder){
		this.isHaveOrder = isHaveOrder;
	}
	
	public int getIsHaveOrder(){
		return isHaveOrder;
	}
	
	public void setOrder(YZJTemporaryOrder order){
		this.order = order;
	}
	
	public YZJTemporaryOrder getOrder(){
		return order;
	}
	
	public static YZJServiceStatus parseYZJServiceStatus(JSONObject object){
		YZJServiceStatus ss = new YZJServiceStatus();
		// optInt gives 0 when a key is missing or not numeric, so absent values read as 0.
		ss.setStatus(object.optInt("status"));
		ss.setIsHaveOrder(object.optInt("isHaveOrder"));
		// When the "order" key is absent, parseOrder receives null but still returns an empty
		// order, so getOrder is non-null after parsing.
		ss.setOrder(YZJTemporaryOrder.parseOrder(object.optJSONObject("order")));
		
		return ss;
	}
}

/*
 * Holds one order with customer, consultant, hospital and status details read from JSON.
 * parseOperationOrder fills every field from one object. parseOperationOrderList maps each array
 * element through it, in array order. It does not implement Serializable, unlike InsuranceOrder.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperationOrder {
	/**
	 * Numeric value read from orderId, separate from the string orderNo; both are filled by
	 * parseOperationOrder, and nothing here ties one to the other.
	 */
	private int orderId;
	private String customerName;
	private String consultantName;
	private int price;
	private String hospitalName;
	private String address;
	private int status;
	/**
	 * Read as given, alongside the numeric status; the two values are not checked against each
	 * other.
	 */
	private String statusName;
	private String avatar;
	private String operation;
	private String orderNo;
	private int consultantId;
	private int type;
	
	/**
	 * Expects a non-null object. The numeric keys orderId, price, status, consultantId and type
	 * become 0 when they are missing. A missing string key becomes an empty string, so an absent
	 * avatar reads as an empty string rather than null.
	 */
	public static OperationOrder parseOperationOrder(JSONObject jsonObject) {
		OperationOrder operationOrder = new OperationOrder();
		operationOrder.setOrderId(jsonObject.optInt("orderId"));
		operationOrder.setCustomerName(jsonObject.optString("customerName"));
		operationOrder.setConsultantName(jsonObject.optString("consultantName"));
		operationOrder.setPrice(jsonObject.optInt("price"));
		operationOrder.setHospitalName(jsonObject.optString("hospitalName"));
		operationOrder.setAddress(jsonObject.optString("address"));
		operationOrder.setStatus(jsonObject.optInt("status"));
		operationOrder.setStatusName(jsonObject.optString("statusName"));
		operationOrder.setAvatar(jsonObject.optString("avatar"));
		operationOrder.setOperation(jsonObject.optString("operation"));
		operationOrder.setOrderNo(jsonObject.optString("orderNo"));
		operationOrder.setConsultantId(jsonObject.optInt("consultantId"));
		operationOrder.setType(jsonObject.optInt("type"));
		
		return operationOrder;
	}
	
	/**
	 * Returns a new list, empty when the array is null or has no elements; list position i matches
	 * array index i.
	 */
	public static List<OperationOrder> parseOperationOrderList(JSONArray jsonArray){
		List<OperationOrder> operationOrderList = new ArrayList<OperationOrder>();
		// The null test in the loop condition stops the loop before length() is called on a null
		// array.
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			operationOrderList.add(parseOperationOrder(jsonObject));
		}
		
		return operationOrderList;
	}
	
	
	public String getAddress() {
		return address;
	}
	public String getAvatar() {
		return avatar;
	}
	public int getConsultantId() {
		return consultantId;
	}
	public String getConsultantName() {
		return consultantName;
	}
	public String getCustomerName() {
		return customerName;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public String getOperation() {
		return operation;
	}
	public int getOrderId() {
		return orderId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public int getPrice() {
		return price;
	}
	public int getStatus() {
		return status;
	}
	public String getStatusName() {
		return statusName;
	}
	public int getType() {
		return type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setConsultantId(int consultantId) {
		this.consultantId = consultantId;
	}

	public void setConsultantName(String consultantName) {
		this.consultantName = consultantName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	/**
	 * Any int is accepted as given, with no check against a set of known values.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
}

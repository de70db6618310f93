/*
 * Holds one service order and builds it from a single flat JSON object. The order fields are read
 * directly, then the same object is passed to HospitalService.parseHospitalServiceFromOrder to
 * fill the nested hospitalService. Both share one key space: "id" is the order id, while
 * "serviceId" is the service id. parseServiceOrderList maps each array element through
 * parseServiceOrder in order and returns an empty list for a null array.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院服务订单
 */
public class HospitalServiceOrder implements Serializable {
	private static final long serialVersionUID = 2391018612236832728L;

	private int orderId;

	private String orderNo;

	private int typeId;

	private String typeName;

	/**
	 * Non-null after parseServiceOrder, since it is always built from the same JSON object.
	 */
	private HospitalService hospitalService;

	/**
	 * payTime and evaluateTime are raw longs from optLong, 0 when missing.
	 */
	private long payTime;

	private long evaluateTime;

	private String coordinate;

	private String address;

	/**
	 * Only the hospital name, from "hospitalName", not a Hospital object.
	 */
	private String hospital;

	/**
	 * Filled from the "statusId" key, not "status"; the nested hospitalService reads "status"
	 * separately, so the two values can differ.
	 */
	private int status;

	private int refundStatus;

	private String statusName;

	/**
	 * No JSON key feeds this; it stays 0 unless setScore is called.
	 */
	private int score;

	public static HospitalServiceOrder parseServiceOrder(JSONObject json) {
		HospitalServiceOrder obj = new HospitalServiceOrder();
		obj.setOrderId(json.optInt("id"));
		obj.setOrderNo(json.optString("orderNo"));
		obj.setHospital(json.optString("hospitalName"));
		obj.setEvaluateTime(json.optLong("evaluateTime"));
		obj.setStatus(json.optInt("statusId"));
		obj.setStatusName(json.optString("statusName"));
		obj.setTypeId(json.optInt("typeId"));
		obj.setTypeName(json.optString("typeName"));
		obj.setPayTime(json.optLong("payTime"));
		obj.setRefundStatus(json.optInt("refundStatus"));
		obj.setCoordinate(json.optString("coordinate"));
		obj.setAddress(json.optString("address"));
		// Must receive the whole order object, because the service fields sit at its top level
		// beside the order fields.
		obj.setHospitalService(HospitalService.parseHospitalServiceFromOrder(json));
		return obj;
	}

	public static List<HospitalServiceOrder> parseServiceOrderList(JSONArray jsonArray) {
		List<HospitalServiceOrder> list = new ArrayList<HospitalServiceOrder>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(parseServiceOrder(jsonArray.optJSONObject(i)));
		}
		return list;
	}

	public String getAddress() {
		return address;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public long getEvaluateTime() {
		return evaluateTime;
	}

	public String getHospital() {
		return hospital;
	}

	public HospitalService getHospitalService() {
		return hospitalService;
	}

	public int getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public long getPayTime() {
		return payTime;
	}

	public int getRefundStatus() {
		return refundStatus;
	}

	public int getScore() {
		return score;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusName() {
		return statusName;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public void setEvaluateTime(long evaluateTime) {
		this.evaluateTime = evaluateTime;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public void setHospitalService(HospitalService hospitalService) {
		this.hospitalService = hospitalService;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}

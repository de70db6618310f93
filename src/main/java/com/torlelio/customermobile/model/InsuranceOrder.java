/*
 * Holds one insurance order read from a JSON object, and can be passed around through Java
 * serialization. Two factories fill different subsets of the fields. parseInsuranceOrder reads a
 * list-entry shape that is keyed by insuranceCode and insuranceName. parseInsuranceOrderInfo reads
 * a detail shape that is keyed by productCode and productName, and it also reads the policy, fee
 * and consultant fields. parseInsuranceOrderList maps each array element through
 * parseInsuranceOrder. A field that a factory does not read keeps its Java default: 0 for numbers
 * and null for strings.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceOrder implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay readable after the class is recompiled; changing it
	 * makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 2321418613121232728L;
	
	/**
	 * Filled only by parseInsuranceOrder; an object built by parseInsuranceOrderInfo keeps 0 here.
	 */
	private int id;
	private String orderNo;
	private String hospitalName;
	private String deptName;
	/**
	 * Set from the JSON key insuranceCode by parseInsuranceOrder but from productCode by
	 * parseInsuranceOrderInfo; productName likewise comes from insuranceName or productName
	 * depending on the factory.
	 */
	private String productCode;
	private String productName;
	private int price;
	/**
	 * Read with optLong only in parseInsuranceOrder, so it is 0 both when the key is missing and
	 * when the detail factory built the object.
	 */
	private long createTime;
	private int status;
	/**
	 * Only parseInsuranceOrderInfo reads statusName; from parseInsuranceOrder it stays null even
	 * though status is filled.
	 */
	private String statusName;
	private int accompanyService;
	private String consultantName;
	private String cycle;
	private String withFees;
	private String policyNo;
	private String epolicyUrl;
	private int originalPrice;
	private String hospitalRequirement;
	private String deptRequirement;
	private String icon;
	
	
	/**
	 * Builds an order from one list-entry object. The opt getters return defaults instead of
	 * throwing: a missing or non-numeric price yields 0, and a missing hospitalName yields an
	 * empty string. The consultant, fee, policy, original-price and status-name fields are not
	 * read here. The object must be non-null, since every step dereferences it.
	 */
	public static InsuranceOrder parseInsuranceOrder(JSONObject jsonObject){
		InsuranceOrder insuranceOrder = new InsuranceOrder();
		insuranceOrder.setId(jsonObject.optInt("id"));
		insuranceOrder.setOrderNo(jsonObject.optString("orderNo"));
		insuranceOrder.setHospitalName(jsonObject.optString("hospitalName"));
		insuranceOrder.setDeptName(jsonObject.optString("deptName"));
		insuranceOrder.setProductCode(jsonObject.optString("insuranceCode"));
		insuranceOrder.setProductName(jsonObject.optString("insuranceName"));
		insuranceOrder.setPrice(jsonObject.optInt("price"));
		insuranceOrder.setCreateTime(jsonObject.optLong("createTime"));
		insuranceOrder.setStatus(jsonObject.optInt("status"));
		insuranceOrder.setCycle(jsonObject.optString("cycle"));
		insuranceOrder.setHospitalRequirement(jsonObject.optString("hospitalRequirement"));
		insuranceOrder.setDeptRequirement(jsonObject.optString("deptRequirement"));
		insuranceOrder.setIcon(jsonObject.optString("icon"));
		
		return insuranceOrder;
	}
	
	/**
	 * Builds an order from the detail shape. Unlike parseInsuranceOrder, it reads
	 * accompanyService, consultantName, originalPrice, withFees, policyNo, epolicyUrl and
	 * statusName, but it does not read id or createTime, which stay 0.
	 */
	public static InsuranceOrder parseInsuranceOrderInfo(JSONObject jsonObject) {
		InsuranceOrder insuranceOrder = new InsuranceOrder();
		insuranceOrder.setProductName(jsonObject.optString("productName"));
		insuranceOrder.setProductCode(jsonObject.optString("productCode"));
		insuranceOrder.setAccompanyService(jsonObject.optInt("accompanyService"));
		insuranceOrder.setConsultantName(jsonObject.optString("consultantName"));
		insuranceOrder.setHospitalName(jsonObject.optString("hospitalName"));
		insuranceOrder.setDeptName(jsonObject.optString("deptName"));
		insuranceOrder.setPrice(jsonObject.optInt("price"));
		insuranceOrder.setOriginalPrice(jsonObject.optInt("originalPrice"));
		insuranceOrder.setCycle(jsonObject.optString("cycle"));
		insuranceOrder.setWithFees(jsonObject.optString("withFees"));
		insuranceOrder.setPolicyNo(jsonObject.optString("policyNo"));
		insuranceOrder.setEpolicyUrl(jsonObject.optString("epolicyUrl"));
		insuranceOrder.setStatus(jsonObject.optInt("status"));
		insuranceOrder.setHospitalRequirement(jsonObject.optString("hospitalRequirement"));
		insuranceOrder.setDeptRequirement(jsonObject.optString("deptRequirement"));
		insuranceOrder.setIcon(jsonObject.optString("icon"));
		insuranceOrder.setStatusName(jsonObject.optString("statusName"));
		insuranceOrder.setOrderNo(jsonObject.optString("orderNo"));
		
		return insuranceOrder;
	}
	
	/**
	 * Returns a new list in array order, which is empty when the array is null or has no elements.
	 */
	public static List<InsuranceOrder> parseInsuranceOrderList(JSONArray jsonArray){
		List<InsuranceOrder> insuranceOrderList = new ArrayList<InsuranceOrder>();
		// The null test sits in the loop condition, so a null array ends the loop before length()
		// is called.
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			insuranceOrderList.add(parseInsuranceOrder(jsonObject));
		}
		
		return insuranceOrderList;
	}
	
	public int getAccompanyService() {
		return accompanyService;
	}
	public String getConsultantName() {
		return consultantName;
	}
	public long getCreateTime() {
		return createTime;
	}
	public String getCycle() {
		return cycle;
	}
	public String getDeptName() {
		return deptName;
	}
	public String getDeptRequirement() {
		return deptRequirement;
	}
	public String getEpolicyUrl() {
		return epolicyUrl;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public String getHospitalRequirement() {
		return hospitalRequirement;
	}
	public String getIcon() {
		return icon;
	}
	public int getId() {
		return id;
	}
	public String getOrderNo() {
		return orderNo;
	}
	/**
	 * Stays 0 for orders built by parseInsuranceOrder, which does not read originalPrice.
	 */
	public int getOriginalPrice() {
		return originalPrice;
	}
	public String getPolicyNo() {
		return policyNo;
	}
	public int getPrice() {
		return price;
	}
	public String getProductCode() {
		return productCode;
	}
	public String getProductName() {
		return productName;
	}
	public int getStatus() {
		return status;
	}
	public String getStatusName() {
		return statusName;
	}
	public String getWithFees() {
		return withFees;
	}
	public void setAccompanyService(int accompanyService) {
		this.accompanyService = accompanyService;
	}
	public void setConsultantName(String consultantName) {
		this.consultantName = consultantName;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setCycle(String cycle) {
		this.cycle = cycle;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public void setDeptRequirement(String deptRequirement) {
		this.deptRequirement = deptRequirement;
	}
	public void setEpolicyUrl(String epolicyUrl) {
		this.epolicyUrl = epolicyUrl;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public void setHospitalRequirement(String hospitalRequirement) {
		this.hospitalRequirement = hospitalRequirement;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setOriginalPrice(int originalPrice) {
		this.originalPrice = originalPrice;
	}
	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public void setWithFees(String withFees) {
		this.withFees = withFees;
	}

}

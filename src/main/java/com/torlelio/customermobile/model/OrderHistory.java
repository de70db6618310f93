/*
 * Holds one order record read from JSON and turns a JSON array of such records into a list.
 * parseOrderHistoryList walks the array in order and hands each element to parseOrderHistory.
 * parseOrderHistory builds a fresh instance and copies each key into the field of the same name
 * using the lenient opt getters, so an absent key leaves a default instead of throwing. Every
 * field is a primitive or a String, so standard Java serialization can write the whole object.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讯单
 */
public class OrderHistory implements Serializable {

    /**
     * Filled from the key "id" with optInt, so an order without an id reads as 0. As with every
     * int field here, a numeric string such as "15" is converted to 15.
     */
    private int id;

    private int consultantId;//医生id

    private String consultantName;//医生名

    private int customerId;//成员id

    private String customerName;//成员名

    /**
     * Read with optDouble, so a missing "price" leaves NaN, not 0. NaN fails every comparison, so
     * both price > 0 and price == 0 are false for it.
     */
    private double price;//费用

    private int timeLimit;//有效时长

    private int type;//收费类型

    /**
     * Like the other time fields, read with optLong and set to 0 when the key is absent, so a sent
     * 0 cannot be told apart from a missing value.
     */
    private long createTime;//城市订单创建时间

    private long scheduleTime;//预约时间

    private int status;//城市讯状态

    private int refundStatus;//退款状态

    private String addressId;//成员地址Id

    private String mobile;//手机号

    private long startTime;//城市讯开始时间
    private long endTime;//城市讯结束时间
    private int businessType;//订单业务类型
    private int owner;//订单持有者
    private int settlementTag;//结算标识
    /**
     * Parsed with optInt, which truncates a fractional JSON number, so 12.9 is stored as 12.
     */
    private int commission;//佣金
    private long completeTime;//完成时间
    private String ownerMobile; //经纪人电话
    private String ownerName; //经纪人用户名
    /**
     * Gets the same NaN default as price when the key "score" is missing.
     */
    private double score;//订单被评分
    private String orderNo;//订单号
    private String title;//订单标题资讯订单用到
    private String hospitalName;//医院名称，咨询用
    private String deptName;//科室名称，咨询用
    private String avatar;
    /**
     * Has no setter. With the fields below it, it is written inside the class only by
     * parseOrderHistory, so callers can read it but not change it.
     */
    private String address;
    /**
     * An integer amount, unlike price, which keeps fractions; a JSON 30.5 would be stored as 30.
     */
    private int depositAmount;
    private int hospitalId;
    /**
     * An int flag read with optInt, not a boolean; a JSON true here yields 0 because optInt does
     * not convert booleans.
     */
    private int isRefundDeposit;
    private int segment;
    private String source;
    private String statusName;
    private long takeTime;
    private int visitSettingType;
    private String website;

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    public void setConsultantId(int consultantId){
        this.consultantId = consultantId;
    }

    public int getConsultantId(){
        return consultantId;
    }

    public void setConsultantName(String consultantName){
        this.consultantName = consultantName;
    }

    public String getConsultantName(){
        return consultantName;
    }

    public void setCustomerId(int customerId){
        this.customerId = customerId;
    }

    public int getCustomerId(){
        return customerId;
    }

    public void setCustomerName(String customerName){
        this.customerName = customerName;
    }

    public String getCustomerName(){
        return customerName;
    }

    public void setPrice(double price){
        this.price = price;
    }

    public double getPrice(){
        return price;
    }

    public void setTimeLimit(int timeLimit){
        this.timeLimit = timeLimit;
    }

    public int getTimeLimit(){
        return timeLimit;
    }

    public void setType(int type){
        this.type = type;
    }

    public int getType(){
        return type;
    }

    public void setCreateTime(long createTime){
        this.createTime = createTime;
    }

    public long getCreateTime(){
        return createTime;
    }

    public void setScheduleTime(long scheduleTime){
        this.scheduleTime = scheduleTime;
    }

    public long getScheduleTime(){
        return scheduleTime;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public int getStatus(){
        return status;
    }

    public void setRefundStatus(int refundStatus){
        this.refundStatus = refundStatus;
    }

    public int getRefundStatus(){
        return refundStatus;
    }

    public void setAddressId(String addressId){
        this.addressId = addressId;
    }

    public String getAddressId(){
        return addressId;
    }

    public void setMobile(String mobile){
        this.mobile = mobile;
    }

    public String getMobile(){
        return mobile;
    }

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    public long getStartTime(){
        return startTime;
    }

    public void setEndTime(long endTime){
        this.endTime = endTime;
    }

    public long getEndTime(){
        return endTime;
    }

    public void setBusinessType(int businessType){
        this.businessType = businessType;
    }

    public int getBusinessType(){
        return businessType;
    }

    public void setOwner(int owner){
        this.owner = owner;
    }

    public int getOwner(){
        return owner;
    }

    public void setSettlementTag(int settlementTag){
        this.settlementTag = settlementTag;
    }

    public int getSettlementTag(){
        return settlementTag;
    }

    public void setCommission(int commission){
        this.commission = commission;
    }

    public int getCommission(){
        return commission;
    }

    public void setCompleteTime(long completeTime){
        this.completeTime = completeTime;
    }

    public long getCompleteTime(){
        return completeTime;
    }

    public void setOwnerMobile(String ownerMobile){
        this.ownerMobile = ownerMobile;
    }

    public String getOwnerMobile(){
        return ownerMobile;
    }

    public void setOwnerName(String ownerName){
        this.ownerName = ownerName;
    }

    public String getOwnerName(){
        return ownerName;
    }

    public void setScore(double score) {this.score = score;}

    public double getScore(){
        return score;
    }

    public void setOrderNo(String orderNo){
        this.orderNo = orderNo;
    }

    public String getOrderNo(){
        return orderNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAddress() {
        return address;
    }

    public int getDepositAmount() {
        return depositAmount;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public int getIsRefundDeposit() {
        return isRefundDeposit;
    }

    public int getSegment() {
        return segment;
    }

    public String getSource() {
        return source;
    }

    public String getStatusName() {
        return statusName;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public int getVisitSettingType() {
        return visitSettingType;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * Returns a new, never-null list with one entry per element in array order; for example, three
     * objects give three orders.
     */
    public static ArrayList<OrderHistory> parseOrderHistoryList(JSONArray jsonArray) {
        ArrayList<OrderHistory> orderHistories = new ArrayList<OrderHistory>();
        // The null test sits in the loop condition and guards the call to length(), so a null
        // array ends the loop at once and the method returns an empty list.
        for(int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            OrderHistory orderHistory = parseOrderHistory(jsonObject);
            orderHistories.add(orderHistory);
        }
        return orderHistories;
    }

    /**
     * Reads every field from one object. Missing keys never throw: int and long fields get 0,
     * price and score get NaN, and text fields get an empty string. A value of the wrong type,
     * such as "status": "abc", also falls back to 0.
     */
    public static OrderHistory parseOrderHistory(JSONObject jsonObject) {
        OrderHistory orderHistory = new OrderHistory();
        orderHistory.setId(jsonObject.optInt("id"));
        orderHistory.setConsultantId(jsonObject.optInt("consultantId"));
        orderHistory.setConsultantName(jsonObject.optString("consultantName"));
        orderHistory.setCustomerId(jsonObject.optInt("customerId"));
        orderHistory.setCustomerName(jsonObject.optString("customerName"));
        orderHistory.setPrice(jsonObject.optDouble("price"));
        orderHistory.setTimeLimit(jsonObject.optInt("timeLimit"));
        orderHistory.setType(jsonObject.optInt("type"));
        orderHistory.setCreateTime(jsonObject.optLong("createTime"));
        orderHistory.setScheduleTime(jsonObject.optLong("scheduleTime"));
        orderHistory.setStatus(jsonObject.optInt("status"));
        orderHistory.setRefundStatus(jsonObject.optInt("refundStatus"));
        orderHistory.setAddressId(jsonObject.optString("addressId"));
        orderHistory.setMobile(jsonObject.optString("mobile"));
        orderHistory.setStartTime(jsonObject.optLong("startTime"));
        orderHistory.setEndTime(jsonObject.optLong("endTime"));
        orderHistory.setBusinessType(jsonObject.optInt("businessType"));
        orderHistory.setOwner(jsonObject.optInt("owner"));
        orderHistory.setSettlementTag(jsonObject.optInt("settlementTag"));
        orderHistory.setCommission(jsonObject.optInt("commission"));
        orderHistory.setCompleteTime(jsonObject.optLong("completeTime"));
        orderHistory.setOwnerMobile(jsonObject.optString("ownerMobile"));
        orderHistory.setOwnerName(jsonObject.optString("ownerName"));
        orderHistory.setScore(jsonObject.optDouble("score"));
        orderHistory.setOrderNo(jsonObject.optString("orderNo"));
        orderHistory.setTitle(jsonObject.optString("title"));
        orderHistory.setHospitalName(jsonObject.optString("hospitalName"));
        orderHistory.setDeptName(jsonObject.optString("deptName"));
        orderHistory.setAvatar(jsonObject.optString("avatar"));
        // Direct writes are the only way these fields get filled; each JSON key still matches its
        // field name.
        orderHistory.address = jsonObject.optString("address");
        orderHistory.depositAmount = jsonObject.optInt("depositAmount");
        orderHistory.hospitalId = jsonObject.optInt("hospitalId");
        orderHistory.isRefundDeposit = jsonObject.optInt("isRefundDeposit");
        orderHistory.segment = jsonObject.optInt("segment");
        orderHistory.source = jsonObject.optString("source");
        orderHistory.statusName = jsonObject.optString("statusName");
        orderHistory.takeTime = jsonObject.optLong("takeTime");
        orderHistory.visitSettingType = jsonObject.optInt("visitSettingType");
        orderHistory.website = jsonObject.optString("website");
        return orderHistory;
    }

}

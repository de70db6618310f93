/*
 * Extends Order with the detail-page fields of one order and parses them from server JSON. The
 * array overload of fromWebJson returns an empty list for null input; otherwise it runs the object
 * overload on every element in order. The object overload fills inherited fields through Order's
 * setters and its own fields through setters or, for the trailing read-only group, direct
 * assignment. It delegates the "calls" array to OrderCall.parseOrderCallList. Missing keys take
 * org.json defaults, and two flags are parsed from text with Integer.parseInt.
 */
package com.torlelio.customermobile.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetail extends Order {
	
	private String deptName;  //专家所属科室
	private String hospital;  //专家所属医院
	private String titleName; //专家职称
	private String refundReply; //客服处理意见或驳回理由（仅用于处理退款）
	private String rejectReason;//医生驳回原因，只用于医生抢单（拒单）
	private String mobile;      //用于显示“医生电话”或“病人电话”
	private int startTime;     // 11AM, 1PM
	private int endTime;       // 大于开始时间
	private ArrayList<OrderCall> orderCallList; //通话开始截止时间
	private boolean isReaded;  //是否查看过订单详情，在订单详情页刷新时该值发生变化，用于控制自动到待评论订单页自动刷新
	private boolean isComment; //是否已经评论,用于待评论订单页按钮状态更新
	private double deposit;	    	  //押金
	private String confirmCode;  //确认码
	private int businessType;    //2 旧会员，3 新会员
	private String ownerName;    //送会员卡给他人的姓名
	private String ownerMobile;  //送会员卡给他人的电话
	private int status;   // '0 刚创建，10 等待处理，20医生已抢单，30 已确认，40 已完成，50 已评价，60取消或驳回，80 已退款'
	private int refundStatus;   //是否展示申请退款按钮
	private int cancelType;    //1为用户取消,2为医生拒单
	private int score;         //评分
	private long takeTime;     //抢单时间
	private String orderNo;    //订单编号
	private int membershipCard; //是否使用会员卡
	private int isInsurance;   //是否使用保险
	/**
	 * The fields from here down have getters only; within the shown code, fromWebJson assigns them
	 * directly.
	 */
	private int accompanyService;
	private String avatar;
	private String coordinate;
	private int depositAmount;
	private int hospitalId;
	private int isRefundDeposit;
	private int orderProgress;
	private String serviceHospitalName;
	private String sparetimeDes;
	private String statusName;
	private String visitType;
	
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
		return this.refundStatus;
	}
	
	public void setDeptName(String deptName){
		this.deptName = deptName;
	}
	
	public String getDeptName(){
		return deptName;
	}
	
	public void setHospital(String hospital){
		this.hospital = hospital;
	}
	
	public String getHospital(){
		return hospital;
	}
	
	public void setTitleName(String titleName){
		this.titleName = titleName;
	}
	
	public String getTitleName(){
		return this.titleName;
	}
	
	public void setRefundReply(String refundReply){
		this.refundReply = refundReply;
	}
	
	public String getRefundReply(){
		return refundReply;
	}
	
	public void setRejectReason(String rejectReason){
		this.rejectReason = rejectReason;
	}
	
	public String getRejectReason(){
		return rejectReason;
	}
	
	public void setMobile(String mobile){
		this.mobile = mobile;
	}
	
	public String getMobile(){
		return mobile;
	}
	
	public void setStartTime(int startTime){
		this.startTime = startTime;
	}
	
	public int getStartTime(){
		return startTime;
	}
	
	public void setEndTime(int endTime){
		this.endTime = endTime;
	}
	
	public int getEndTime(){
		return endTime;
	}
	
	public void setOrderCallList(ArrayList<OrderCall> orderCallList){
		this.orderCallList = orderCallList;
	}
	
	public ArrayList<OrderCall> getOrderCallList(){
		return orderCallList;
	}
	
	/**
	 * fromWebJson never sets isReaded, so a freshly parsed order reports false until a caller sets
	 * it.
	 */
	public void setReaded(boolean isReaded){
		this.isReaded=isReaded;
	}
	
	public boolean isReaded(){
		return isReaded;
	}
	
	public void setComment(boolean isComment){
		this.isComment=isComment;
	}
	
	public boolean isComment(){
		return isComment;
	}
	
	public void setDeposit(double deposit){
		this.deposit=deposit;
	}
	
	public double getDeposit(){
		return deposit;
	}
	
	public void setConfirmCode(String confirmCode){
		this.confirmCode=confirmCode;
	}
	
	public String getConfirmCode(){
		return confirmCode;
	}
	
	/**
	 * Overrides Order's accessor, so even through an Order reference, reads and writes use this
	 * class's businessType field.
	 */
	@Override
	public void setBusinessType(int businessType){
		this.businessType=businessType;
	}
	
	@Override
	public int getBusinessType(){
		return businessType;
	}
	
	public void setOwnerName(String ownerName){
		this.ownerName=ownerName;
	}
	
	public String getOwnerName(){
		return ownerName;
	}
	
	public void setOwnerMobile(String ownerMobile){
		this.ownerMobile=ownerMobile;
	}
	
	public String getOwnerMobile(){
		return ownerMobile;
	}
	
	public void setCancelType(int cancelType){
		this.cancelType = cancelType;
	}
	
	public int getCancelType(){
		return this.cancelType;
	}
	
	public void setScore(int score){
		this.score = score;
	}
	public int getScore(){
		return this.score;
	}
	
	public void setTakeTime(long takeTime){
		this.takeTime = takeTime;
	}
	
	public long getTakeTime(){
		return this.takeTime;
	}
	
	public void setOrderNo(String orderNo){
		this.orderNo = orderNo;
	}
	
	public String getOrderNo(){
		return this.orderNo;
	}
	
	public void setMembershipCard(int membershipCard){
		this.membershipCard = membershipCard;
	}
	
	public int getMembershipCard(){
		return this.membershipCard;
	}
	
	public void setIsInsurance(int isInsurance){
		this.isInsurance = isInsurance;
	}
	
	public int getIsInsurance(){
		return isInsurance;
	}
	
	public int getAccompanyService(){
		return accompanyService;
	}
	
	public String getAvatar(){
		return avatar;
	}
	
	public String getCoordinate(){
		return coordinate;
	}
	
	public int getDepositAmount(){
		return depositAmount;
	}
	
	public int getHospitalId(){
		return hospitalId;
	}
	
	public int getIsRefundDeposit(){
		return isRefundDeposit;
	}
	
	public int getOrderProgress(){
		return orderProgress;
	}
	
	public String getServiceHospitalName(){
		return serviceHospitalName;
	}
	
	public String getSparetimeDes(){
		return sparetimeDes;
	}
	
	public String getStatusName(){
		return statusName;
	}
	
	public String getVisitType(){
		return visitType;
	}
	
	
	/**
	 * Null input gives an empty list. Each element is expected to be a JSON object, because a
	 * non-object element reaches the object overload as null.
	 */
	public static ArrayList<OrderDetail> fromWebJson(JSONArray jsonArr)
	{
		ArrayList<OrderDetail> orderArrayList= new ArrayList<OrderDetail>();
		if(jsonArr != null)
		{
			for(int i=0; i<jsonArr.length(); i++)
			{
				JSONObject jsonObj = jsonArr.optJSONObject(i);
				OrderDetail order = fromWebJson(jsonObj);
				orderArrayList.add(order);
			}
		}
		return orderArrayList;
	}
	
	/**
	 * Builds a new OrderDetail on every call. No value is validated, so callers get whatever the
	 * server sent or the org.json fallback.
	 */
	public static OrderDetail fromWebJson(JSONObject json)
	{
		OrderDetail order = new OrderDetail();
		// Read as text, so a numeric ID arrives in string form; for example, 42 becomes "42".
		order.setId(json.optString("id"));
		
		int cId = json.optInt("consultantId");
		order.setConsultantId(cId);
		
		String cName = json.optString("consultantName");
		order.setConsultantName(cName);
		
		int patientId = json.optInt("customerId");
		order.setCustomerId(patientId);
		
		String patientName = json.optString("customerName");
		order.setCustomerName(patientName);
		
		// optInt truncates a fractional price; for example, 99.5 becomes 99.
		int price = json.optInt("price");
		order.setPrice(price);
		
		int orderType = json.optInt("type");
		order.setType(orderType);
		
		int timeLimit = json.optInt("timeLimit");
		order.setTimeLimit(timeLimit);
		
		// Both timestamps are longs and default to 0 when absent.
		long createTime = json.optLong("createTime");
		order.setCreateTime(createTime);
		
		long scheduleTime = json.optLong("scheduleTime");
		order.setScheduleTime(scheduleTime);
		
		int orderStatus = json.optInt("status");
		order.setStatus(orderStatus);
		
		int refundStatus = json.optInt("refundStatus");
		order.setRefundStatus(refundStatus);
		
		String addressId = json.optString("addressId");
		order.setAddressId(addressId);
		
		String address = json.optString("address");
		order.setAddress(address);
		
		// The JSON key "hospitalName" is stored through setHospital, so callers read it with
		// getHospital.
		String hospitalName = json.optString("hospitalName");
		order.setHospital(hospitalName);
		
		String deptName = json.optString("deptName");
		order.setDeptName(deptName);
		
		String titleName = json.optString("titleName");
		order.setTitleName(titleName);
		
		String refundReply = json.optString("refundReply");
		order.setRefundReply(refundReply);
		
		String rejectReason = json.optString("rejectReason");
		order.setRejectReason(rejectReason);
		
		// Times are ints here, unlike the text times in ExpertCalendar.
		int startTime = json.optInt("startTime");
		order.setStartTime(startTime);
		
		int endTime = json.optInt("endTime");
		order.setEndTime(endTime);
		
		// A missing "calls" key passes null to parseOrderCallList, so the result then depends on
		// how OrderCall treats null.
		ArrayList<OrderCall> orderCallList = OrderCall.parseOrderCallList(json.optJSONArray("calls"));
		order.setOrderCallList(orderCallList);
		
		// Only 1 means commented; 0, a missing key or any other value gives false.
		int isComment = json.optInt("isComment");
		if(isComment==1){
			order.setComment(true);
		}else{
			order.setComment(false);
		}
		
		// NaN when absent, whereas depositAmount further down is an int that defaults to 0.
		double deposit = json.optDouble("deposit");
		order.setDeposit(deposit);
		
		String code = json.optString("confirmCode");
		order.setConfirmCode(code);
		
		// Goes to this class's businessType through the override, not to any field in Order.
		order.setBusinessType(json.optInt("businessType"));
		order.setOwnerName(json.optString("ownerName"));
		order.setOwnerMobile(json.optString("ownerMobile"));
		
		String mobile = json.optString("mobile");
		order.setMobile(mobile);
		
		order.setCancelType(json.optInt("cancelType"));
		order.setScore(json.optInt("score"));
		order.setTakeTime(json.optLong("takeTime"));
		order.setOrderNo(json.optString("orderNo"));
		
		// Read as text so that a number, a numeric string and a JSON null can all be handled. A
		// JSON null comes back from optString as the string "null", and an absent key as an empty
		// string; both leave the field at 0. Either 1 or "1" gives 1. Non-numeric text makes
		// Integer.parseInt throw NumberFormatException, which aborts this order and any list being
		// built from it.
		String memberCard = json.optString("membershipCard");
		if(!TextUtils.isEmpty(memberCard) && !memberCard.equals("null")){
			order.setMembershipCard(Integer.parseInt(memberCard));
		}
		// Same handling as membershipCard: an empty value or "null" keeps 0, and numeric text is
		// parsed.
		String isInsurance = json.optString("isInsurance");
		if(!TextUtils.isEmpty(isInsurance) && !isInsurance.equals("null")){
			order.setIsInsurance(Integer.parseInt(isInsurance));
		}
		
		// Direct assignment works because fromWebJson belongs to OrderDetail; these fields have no
		// setters.
		order.accompanyService = json.optInt("accompanyService");
		order.avatar = json.optString("avatar");
		order.coordinate = json.optString("coordinate");
		order.depositAmount = json.optInt("depositAmount");
		order.hospitalId = json.optInt("hospitalId");
		order.isRefundDeposit = json.optInt("isRefundDeposit");
		order.orderProgress = json.optInt("orderProgress");
		order.serviceHospitalName = json.optString("serviceHospitalName");
		order.sparetimeDes = json.optString("sparetimeDes");
		order.statusName = json.optString("statusName");
		order.visitType = json.optString("visitType");
		
		return order;
	}
	
}

/*
 * Holds pay result data whose filled fields depend on which of three constructors built it: none,
 * a pay type with a result string, or a pay type with six signing strings. Getters return
 * whichever fields were set, and null for the rest.
 */
package com.torlelio.customermobile.event;

public class RequestPaySuccessEvent {

	private int payType;
	private String result;

	private String appId;
	private String partnerId;
	private String timestamp;
	private String noncestr;
	private String prepayId;
	private String sign;

	/**
	 * Leaves payType at 0 and every string field null.
	 */
	public RequestPaySuccessEvent() {

	}

	/**
	 * Sets only payType and result; the six signing fields stay null.
	 */
	public RequestPaySuccessEvent(int payType, String result) {
		this.payType = payType;
		this.result = result;
	}

	public RequestPaySuccessEvent(int payType, String appId, String partnerId, String timestamp, String noncestr,
			String prepayId, String sign) {
		this.payType = payType;
		this.appId = appId;
		this.partnerId = partnerId;
		this.timestamp = timestamp;
		this.noncestr = noncestr;
		this.prepayId = prepayId;
		this.sign = sign;
	}

	public int getPayType() {
		return payType;
	}

	public String getResult() {
		return result;
	}

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getSign() {
		return sign;
	}
}

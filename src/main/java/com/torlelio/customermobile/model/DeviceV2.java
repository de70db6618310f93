/*
 * Mutable holder for the details of one app install: device identifiers, screen size and density,
 * uid, app version and channel. Values are set one by one through setters or all at once with
 * copy, and nothing is read from JSON here.
 */
package com.torlelio.customermobile.model;

/**
 * Not Serializable, so it cannot be written with Java serialization as it stands.
 */
public class DeviceV2 {

	/**
	 * These String fields start null and the screen dimensions start at 0 until set. Density
	 * starts at 1.0f rather than 0, so multiplying a size by it leaves the size unchanged before a
	 * real value is stored.
	 */
	private String deviceId = null;
	private String secureId = null;
	private String macAddress = null;
	private String phoneNum = null;
	private String installTime = null;
	private int screenHeight = 0;
	private int screenWidth = 0;
	private float screenDensity = 1.0f;

	/**
	 * uid, versionCode, versionName and channel have no initializer, so they start at null or 0.
	 */
	private String uid;
	private int versionCode;
	private String versionName;
	private String channel;

	public DeviceV2() {
	}

	/**
	 * Overwrites all twelve fields of this instance with the argument's values, read through its
	 * getters. String fields end up sharing references, and because Strings are immutable and
	 * setters replace references, later changes to one instance never reach the other.
	 */
	public void copy(DeviceV2 device) {
		this.deviceId = device.getDeviceId();
		this.secureId = device.getSecureId();
		this.macAddress = device.getMacAddress();
		this.phoneNum = device.getPhoneNum();
		this.installTime = device.getInstallTime();
		this.screenHeight = device.getScreenHeight();
		this.screenWidth = device.getScreenWidth();
		this.screenDensity = device.getScreenDensity();
		this.uid = device.getUid();
		this.versionCode = device.getVersionCode();
		this.versionName = device.getVersionName();
		this.channel = device.getChannel();
	}

	public String getChannel() {
		return channel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getInstallTime() {
		return installTime;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public float getScreenDensity() {
		return screenDensity;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public String getSecureId() {
		return secureId;
	}

	public String getUid() {
		return uid;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setChannel(String channel) {
		String oldValue = this.channel;
		this.channel = channel;
	}

	public void setDeviceId(String deviceId) {
		String oldValue = this.deviceId;
		this.deviceId = deviceId;
	}

	public void setInstallTime(String installTime) {
		String oldValue = this.installTime;
		this.installTime = installTime;
	}

	public void setMacAddress(String macAddress) {
		String oldValue = this.macAddress;
		this.macAddress = macAddress;
	}

	public void setPhoneNum(String phoneNum) {
		String oldValue = this.phoneNum;
		this.phoneNum = phoneNum;
	}

	public void setScreenDensity(float screenDensity) {
		float oldValue = this.screenDensity;
		this.screenDensity = screenDensity;
	}

	public void setScreenHeight(int screenHeight) {
		int oldValue = this.screenHeight;
		this.screenHeight = screenHeight;
	}

	public void setScreenWidth(int screenWidth) {
		int oldValue = this.screenWidth;
		this.screenWidth = screenWidth;
	}

	public void setSecureId(String secureId) {
		String oldValue = this.secureId;
		this.secureId = secureId;
	}

	public void setUid(String uid) {
		String oldValue = this.uid;
		this.uid = uid;
	}

	public void setVersionCode(int versionCode) {
		int oldValue = this.versionCode;
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		String oldValue = this.versionName;
		this.versionName = versionName;
	}
}

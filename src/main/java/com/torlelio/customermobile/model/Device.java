/*
 * Holds locally gathered device and app-install details and reports each change through a shared
 * PropertyChangeSupport. Every setter saves the old value, stores the new one, then fires an event
 * named after the field. So setChangeSupport must be called before any setter or listener method,
 * and that includes instances built by fromLocalJSONString, since Gson leaves the transient
 * support field null. The object goes to and from Gson JSON through toJsonString and
 * fromLocalJSONString. copy overwrites its data from another instance without firing any events.
 */
package com.torlelio.customermobile.model;

import com.google.gson.Gson;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * 本地设备信息
 *
 */
public class Device {

    /**
     * Being transient keeps Gson from writing or reading this field, so it is absent from
     * toJsonString output and null after fromLocalJSONString until setChangeSupport supplies it.
     */
    protected transient PropertyChangeSupport changeSupport;

    public void setChangeSupport(PropertyChangeSupport changeSupport) {
        this.changeSupport = changeSupport;
    }

    // 设备id
    private String deviceId = null;

    public void setDeviceId(String deviceId) {
        String ov = this.deviceId;
        this.deviceId = deviceId;
        // PropertyChangeSupport skips the event when old and new values are equal and non-null, so
        // setting the same id twice notifies listeners once; going from null to null still fires.
        changeSupport.firePropertyChange("deviceId", ov, deviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    // 安全设备Id
    private String secureId = null;

    public void setSecureId(String secureId) {
        String ov = this.secureId;
        this.secureId = secureId;
        changeSupport.firePropertyChange("secureId", ov, secureId);
    }

    public String getSecureId() {
        return secureId;
    }

    // 设备地址
    private String macAddress = null;

    public void setMacAddress(String macAddress) {
        String ov = this.macAddress;
        this.macAddress = macAddress;
        changeSupport.firePropertyChange("macAddress", ov, macAddress);
    }

    public String getMacAddress() {
        return macAddress;
    }

    // 本机号码
    private String phoneNum = null;

    public void setPhoneNum(String phoneNum) {
        String ov = this.phoneNum;
        this.phoneNum = phoneNum;
        changeSupport.firePropertyChange("phoneNum", ov, phoneNum);
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    // 安装时间戳
    private String installTime = null;

    public void setInstallTime(String installTime) {
        String ov = this.installTime;
        this.installTime = installTime;
        changeSupport.firePropertyChange("installTime", ov, installTime);
    }

    public String getInstallTime() {
        return installTime;
    }

    // 屏幕高度
    private int screenHeight = 0;

    public void setScreenHeight(int screenHeight) {
        int ov = this.screenHeight;
        this.screenHeight = screenHeight;
        // The int overload fires only when the two values differ, e.g. changing 1920 to 1920 sends
        // nothing.
        changeSupport.firePropertyChange("screenHeight", ov, screenHeight);
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    // 屏幕宽度
    private int screenWidth = 0;

    public void setScreenWidth(int screenWidth) {
        int ov = this.screenWidth;
        this.screenWidth = screenWidth;
        changeSupport.firePropertyChange("screenWidth", ov, screenWidth);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    //屏幕密度
    private float screenDensity = 1.0f;

    public void setScreenDensity(float screenDensity) {
        float ov = this.screenDensity;
        this.screenDensity = screenDensity;
        // The floats are boxed into the Object overload, so equal non-null values such as 2.0f and
        // 2.0f send no event.
        changeSupport.firePropertyChange("screenDensity", ov, screenDensity);
    }

    public float getScreenDensity() {
        return screenDensity;
    }

    // 用户ID
    private String uid;

    public void setUid(String uid) {
        String ov = this.uid;
        this.uid = uid;
        changeSupport.firePropertyChange("uid", ov, uid);
    }

    public String getUid() {
        return uid;
    }

    // 版本号
    private int versionCode;

    public void setVersionCode(int versionCode) {
        int ov = this.versionCode;
        this.versionCode = versionCode;
        changeSupport.firePropertyChange("versionCode", ov, versionCode);
    }

    public int getVersionCode() {
        return versionCode;
    }

    // 版本名
    private String versionName;

    public void setVersionName(String versionName) {
        String vn = this.versionName;
        this.versionName = versionName;
        changeSupport.firePropertyChange("versionName", vn, versionName);
    }

    public String getVersionName() {
        return versionName;
    }

    // 包安装渠道
    private String channel;

    public void setChannel(String channel) {
        String ov = this.channel;
        this.channel = channel;
        changeSupport.firePropertyChange("channel", ov, channel);
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns null for a null or empty string. Otherwise Gson builds the object through the
     * implicit no-arg constructor, so fields missing from the JSON keep their initial values
     * (screenDensity stays 1.0), and malformed JSON surfaces as Gson's JsonSyntaxException.
     */
    public static Device fromLocalJSONString(String jsonString) {
        Device device = null;
        if (jsonString == null || jsonString.length() == 0) return device;

        Gson gson = new Gson();
        device = gson.fromJson(jsonString, Device.class);
        return device;
    }

    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);

    }


    /**
     * Delegates to changeSupport, so setChangeSupport must come first; listeners live on the
     * shared support object and never appear in this Device's JSON.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    /**
     * Assigns the fields directly instead of calling the setters, so no change events fire and
     * listeners are not told about the copied values. changeSupport is not copied, so this object
     * keeps its own listeners. A null device throws NullPointerException on the first getter.
     */
    public void copy(Device device) {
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

}

/*
 * Holds the user profile and notifies listeners when it changes. Values come from the server
 * through fromWebJSON or from a stored Gson string through fromLocalJSONString, and toJsonString
 * writes that stored form. The name, avatar, gender, age and mobile setters fire events through
 * changeSupport. For that reason, setChangeSupport must be called before any of those setters and
 * before listeners are added or removed.
 */
package com.torlelio.customermobile.model;

import com.google.gson.Gson;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.json.JSONObject;

public class User {

	private int id;

	private String name;

	private String avatar;

	private int gender;

	private int age;

	private String mobile;

	private int isProxyUser;//是否为代理用户

	/**
	 * Being transient, Gson neither writes this field nor restores it, so it must be set again
	 * after loading from a string.
	 */
	protected transient PropertyChangeSupport changeSupport;

	public void setChangeSupport(PropertyChangeSupport changeSupport) {
		this.changeSupport = changeSupport;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String ov = this.name;
		this.name = name;
		changeSupport.firePropertyChange("name", ov, name);
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		String ov = this.avatar;
		this.avatar = avatar;
		changeSupport.firePropertyChange("avatar", ov, avatar);
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		int ov = this.gender;
		this.gender = gender;
		changeSupport.firePropertyChange("gender", ov, gender);
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		int ov = this.age;
		this.age = age;
		changeSupport.firePropertyChange("age", ov, age);
	}

	public String getMobile() {
		return mobile;
	}

	public int getIsProxyUser() {
		return isProxyUser;
	}

	public void setMobile(String mobile) {
		String ov = this.mobile;
		this.mobile = mobile;
		changeSupport.firePropertyChange("mobile", ov, mobile);
	}

	/**
	 * Returns null for a null or empty string; an instance built by Gson has no change support
	 * until setChangeSupport is called.
	 */
	public static User fromLocalJSONString(String userJson) {
		User u = null;
		if (userJson != null && userJson.length() != 0) {
			Gson gson = new Gson();
			u = gson.fromJson(userJson, User.class);
		}

		return u;
	}

	/**
	 * Assigns fields directly, so no change events fire; id comes from "customerId" and name from
	 * "realName", and missing keys leave 0 or "".
	 */
	public void fromWebJSON(JSONObject userJson) {
		this.id = userJson.optInt("customerId");
		this.name = userJson.optString("realName");
		this.gender = userJson.optInt("gender");
		this.avatar = userJson.optString("avatar");
		this.age = userJson.optInt("age");
		this.mobile = userJson.optString("mobile");
		this.isProxyUser = userJson.optInt("isProxyUser");
	}

	public String toJsonString() {
		Gson gson = new Gson();

		return gson.toJson(this);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener(l);
	}

	/**
	 * Copies only name, gender, avatar, age and mobile, leaving id and isProxyUser untouched, and
	 * fires no events.
	 */
	public void copy(User u) {
		this.name = u.getName();
		this.gender = u.getGender();
		this.avatar = u.getAvatar();
		this.age = u.getAge();
		this.mobile = u.getMobile();
	}
}

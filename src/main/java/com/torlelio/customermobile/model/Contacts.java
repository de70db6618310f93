/*
 * Holds one contact person's record (card number, gender, age, mobile, status and owning customer
 * id) and builds a list of them from a JSONArray. parseContactsList is the only public entry
 * point. It calls the private parseContacts for each index, which fills every field with opt*
 * lookups, so a missing key leaves 0 or the empty string rather than throwing.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Contacts implements Serializable {

    /**
     * Stream identifier for Java serialization; it must stay fixed for serialized instances to
     * read back.
     */
    private static final long serialVersionUID = 4509642701106123728L;
    private int age;
    private String cardNo;
    private long createTime;
    /**
     * customerId and id are long here, unlike the int ids in Comment, and are read with optLong.
     */
    private long customerId;
    private int gender;
    private long id;
    private long lastModifyTime;
    private String mobile;
    private String name;
    private int status;

    /**
     * Private, so contacts are only built through parseContactsList.
     */
    private static Contacts parseContacts(JSONObject contactsJson) {
        Contacts contacts = new Contacts();
        contacts.setId(contactsJson.optLong("id"));
        contacts.setName(contactsJson.optString("name"));
        contacts.setCardNo(contactsJson.optString("cardNo"));
        // gender and status are kept as raw ints; no mapping of their values is done here.
        contacts.setGender(contactsJson.optInt("gender"));
        contacts.setAge(contactsJson.optInt("age"));
        contacts.setMobile(contactsJson.optString("mobile"));
        contacts.setStatus(contactsJson.optInt("status"));
        contacts.setCustomerId(contactsJson.optLong("customerId"));
        contacts.setCreateTime(contactsJson.optLong("createTime"));
        contacts.setLastModifyTime(contactsJson.optLong("lastModifyTime"));
        return contacts;
    }

    /**
     * A null array yields an empty list, because it is checked in the loop condition before
     * length() is called; order follows the array indexes.
     */
    public static List<Contacts> parseContactsList(JSONArray contactsArray) {
        List<Contacts> contactsList = new ArrayList<Contacts>();
        Contacts contacts;

        for (int i = 0; contactsArray != null && i < contactsArray.length(); i++) {
            contacts = Contacts.parseContacts(contactsArray.optJSONObject(i));
            contactsList.add(contacts);
        }
        return contactsList;
    }

    public int getAge() {
        return age;
    }

    public String getCardNo() {
        return cardNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCustomerId() {
        return customerId;
    }

    public int getGender() {
        return gender;
    }

    public long getId() {
        return id;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Parses the clinic addresses where a doctor sees patients, each with hospital identity, pricing,
 * flags and notices, from a JSON array or a single object. The array method reuses the public
 * single-object parser, and the notice list is handed to OrderNoticeContent. There are no setters,
 * so an address only changes by reparsing or deserializing.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门诊地址（出诊医院及其预约设置）
 */
public class HospitalAddress implements Serializable {

    /**
     * Changing this number makes earlier serialized addresses fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String address;
    private int hospitalId;
    private String hospitalName;
    private int coopType;        //合作类型，0 为普通
    /**
     * Read with optInt, which truncates a fractional value, so 25.8 becomes 25. registerFee uses
     * optDouble and keeps the fraction.
     */
    private int price;
    private int servicePrice;
    /**
     * Kept as the text the server sent, not as a number.
     */
    private String medicarePrice;
    /**
     * optDouble yields NaN when the key is missing, so test with Double.isNaN before using it.
     */
    private double registerFee;  //挂号费
    private int isSpecial;       //0 为普通医院
    /**
     * These flags are ints, not booleans. The getters named isTemporary and isMedicare still
     * return the raw int, so callers compare it against a value.
     */
    private int isTemporary;     //是否为临时设置
    private int isMedicare;
    private int visitType;
    private int tradeType;
    private int vipCardEnabled;
    private String typeName;
    private String remindInfo;
    private String warnNotice;
    private String spareTimeDes;
    /**
     * Serializing an address also serializes this list, so the list and each OrderNoticeContent in
     * it must be serializable for writeObject to succeed.
     */
    private List<OrderNoticeContent> noticeContentList;

    public static HospitalAddress parseAddress(JSONObject json) {
        HospitalAddress address = new HospitalAddress();
        address.id = json.optString("id");
        address.name = json.optString("name");
        address.address = json.optString("address");
        address.hospitalId = json.optInt("hospitalId");
        address.hospitalName = json.optString("hospitalName");
        address.coopType = json.optInt("coopType");
        address.price = json.optInt("price");
        address.servicePrice = json.optInt("servicePrice");
        address.medicarePrice = json.optString("medicarePrice");
        address.registerFee = json.optDouble("registerFee");
        address.isSpecial = json.optInt("isSpecial");
        // The JSON key is "isTemp", not "isTemporary". If either name changes without the other,
        // this field quietly reads 0.
        address.isTemporary = json.optInt("isTemp");
        address.isMedicare = json.optInt("isMedicare");
        address.visitType = json.optInt("visitType");
        address.tradeType = json.optInt("tradeType");
        address.vipCardEnabled = json.optInt("vipCardEnabled");
        address.typeName = json.optString("typeName");
        address.remindInfo = json.optString("remindInfo");
        address.warnNotice = json.optString("warnNotice");
        address.spareTimeDes = json.optString("spareTimeDes");
        // optJSONArray returns null when the key is missing or holds something other than an
        // array, and that null goes to OrderNoticeContent unchanged.
        address.noticeContentList = OrderNoticeContent.parseOrderNoticeContentList(json.optJSONArray("noticeContentList"));
        return address;
    }

    public static ArrayList<HospitalAddress> parseAddressList(JSONArray jsonArray) {
        ArrayList<HospitalAddress> list = new ArrayList<HospitalAddress>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseAddress(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getCoopType() {
        return coopType;
    }

    public int getPrice() {
        return price;
    }

    public int getServicePrice() {
        return servicePrice;
    }

    public String getMedicarePrice() {
        return medicarePrice;
    }

    public double getRegisterFee() {
        return registerFee;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public int isTemporary() {
        return isTemporary;
    }

    public int isMedicare() {
        return isMedicare;
    }

    public int getVisitType() {
        return visitType;
    }

    public int getTradeType() {
        return tradeType;
    }

    public int getVipCardEnabled() {
        return vipCardEnabled;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getRemindInfo() {
        return remindInfo;
    }

    public String getWarnNotice() {
        return warnNotice;
    }

    public String getSpareTimeDes() {
        return spareTimeDes;
    }

    public List<OrderNoticeContent> getNoticeContentList() {
        return noticeContentList;
    }
}

/*
 * Models one seller-side order as a serializable bean built from server JSON. parseSellerOrderList
 * walks a JSONArray and hands each element to parseSellerOrder. That method creates an empty
 * instance and fills every field through its setter, using the JSON key of the same name. Missing
 * keys never throw: the org.json opt accessors fall back to 0 for numbers and an empty string for
 * text, so callers cannot tell an absent value from a real zero or blank. The getters and setters
 * hold no logic, so instances can also be built or edited by hand after parsing.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellerOrder implements Serializable {
    /**
     * An explicit serial version stops Java serialization from deriving one from the class shape,
     * so adding a field does not by itself make earlier serialized instances unreadable; change it
     * only when old data must be rejected.
     */
    private static final long serialVersionUID = 4509698102406853728L;

    // id
    private int id;
    // 卖家id
    private int supplierId;
    // 服务类别
    private int categoryType;
    // 订单号
    private String orderNo;
    // 服务名称
    private String goodsName;
    // 服务封面图片
    private String goodsPic;
    // 订单金额
    private int price;
    // 服务类型名称
    private String categoryName;
    // 订单状态
    private int status;
    // 预约服务时间
    private long scheduleTime;
    // 下单时间
    private long createTime;
    // 服务状态名称
    private String statusName;
    // 卖家名称
    private String supplierName;
    // 卖家confirm code
    private String code;
    // 商品id
    private int goodsId;
    // 客户姓名
    private String customerName;
    // 客户手机号
    private String customerMobile;
    // 客户id
    private int customerId;
    /**
     * Filled from the keys address, couponPrice and remainTime; until parsed they keep Java
     * defaults of null, 0 and 0, after parsing a missing key gives an empty string or 0.
     */
    private String address;
    private int couponPrice;
    private long remainTime;

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setCouponPrice(int couponPrice) {
        this.couponPrice = couponPrice;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public long getScheduleTime() {
        return scheduleTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Builds one SellerOrder per element, in array order. The null check sits in the loop
     * condition, so a null array returns an empty list instead of throwing, as an empty array
     * does. Each element must be a JSON object for parseSellerOrder to get a usable argument;
     * three order objects give a list of size 3 with matching indexes.
     */
    public static ArrayList<SellerOrder> parseSellerOrderList(JSONArray jsonArray) {
        ArrayList<SellerOrder> sellerOrders = new ArrayList<SellerOrder>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            sellerOrders.add(parseSellerOrder(jsonArray.optJSONObject(i)));
        }
        return sellerOrders;
    }

    /**
     * Requires a non-null object. The setter calls are independent, so a missing key leaves only
     * that field at its fallback. Numeric strings are coerced, so {"id":5,"price":"300"} yields id
     * 5, price 300, orderNo "" and status 0.
     */
    public static SellerOrder parseSellerOrder(JSONObject jsonObject) {
        SellerOrder sellerOrder = new SellerOrder();
        sellerOrder.setId(jsonObject.optInt("id"));
        sellerOrder.setOrderNo(jsonObject.optString("orderNo"));
        sellerOrder.setSupplierName(jsonObject.optString("supplierName"));
        sellerOrder.setCategoryType(jsonObject.optInt("categoryType"));
        sellerOrder.setGoodsName(jsonObject.optString("goodsName"));
        sellerOrder.setGoodsPic(jsonObject.optString("goodsPic"));
        sellerOrder.setPrice(jsonObject.optInt("price"));
        sellerOrder.setStatus(jsonObject.optInt("status"));
        // Time fields use optLong, so large values such as 1500000000000 keep every digit instead
        // of overflowing an int.
        sellerOrder.setScheduleTime(jsonObject.optLong("scheduleTime"));
        sellerOrder.setCreateTime(jsonObject.optLong("createTime"));
        sellerOrder.setStatusName(jsonObject.optString("statusName"));
        sellerOrder.setCode(jsonObject.optString("code"));
        sellerOrder.setSupplierId(jsonObject.optInt("supplierId"));
        sellerOrder.setGoodsId(jsonObject.optInt("goodsId"));
        sellerOrder.setCustomerName(jsonObject.optString("customerName"));
        sellerOrder.setCustomerMobile(jsonObject.optString("customerMobile"));
        sellerOrder.setCategoryName(jsonObject.optString("categoryName"));
        sellerOrder.setCustomerId(jsonObject.optInt("customerId"));
        sellerOrder.setAddress(jsonObject.optString("address"));
        sellerOrder.setCouponPrice(jsonObject.optInt("couponPrice"));
        sellerOrder.setRemainTime(jsonObject.optLong("remainTime"));
        return sellerOrder;
    }

}

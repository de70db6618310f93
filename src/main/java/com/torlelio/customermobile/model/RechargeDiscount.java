/*
 * Builds the recharge offers, each an amount and a factor, from a JSON array. parseDiscountList
 * loops over the elements and parseDiscount reads one offer from each.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值优惠：充值 money 元，实付 money * discount
 * (from /recharge?m=rechargeDiscountList, the answer that RechargeAmountInfo reads too)
 */
public class RechargeDiscount {

    private int money;
    /**
     * With the default of 1, the paid amount equals money; for money 100 that is 100 * 1 = 100.
     */
    private double discount;

    private static RechargeDiscount parseDiscount(JSONObject json) {
        RechargeDiscount rechargeDiscount = new RechargeDiscount();
        // The amount is read from "rechargeMoney" as a whole number, and a missing key gives 0.
        rechargeDiscount.money = json.optInt("rechargeMoney");
        // the server's options (as RechargeAmountInfo reads them) give giveMoney on top and no discount
        rechargeDiscount.discount = json.optDouble("discount", 1);
        return rechargeDiscount;
    }

    public static ArrayList<RechargeDiscount> parseDiscountList(JSONArray jsonArray) {
        ArrayList<RechargeDiscount> list = new ArrayList<RechargeDiscount>();
        // A null array gives an empty list, and offers keep the array's order.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            list.add(parseDiscount(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public int getMoney() {
        return money;
    }

    public double getDiscount() {
        return discount;
    }
}

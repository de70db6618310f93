/*
 * Bundles an account balance with two MembershipCard lists, one for cards and one for coupons, all
 * set together in the constructor.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MembershipCard;

import java.util.ArrayList;

/**
 * 获取用户账户信息（充值余额、优惠券）
 */
public class GetAccountInfoEvent {
    private double balance;// 余额
    private ArrayList<MembershipCard> cardList;
    private ArrayList<MembershipCard> couponList;

    /**
     * Both lists are kept by reference, not copied, so the receiver sees any later edits the
     * sender makes.
     */
    public GetAccountInfoEvent(double balance, ArrayList<MembershipCard> cardList, ArrayList<MembershipCard> couponList) {
        this.balance = balance;
        this.cardList = cardList;
        this.couponList = couponList;
    }

    public double getBalance() {
        return balance;
    }

    public ArrayList<MembershipCard> getCardList() {
        return cardList;
    }

    public ArrayList<MembershipCard> getCouponList() {
        return couponList;
    }
}

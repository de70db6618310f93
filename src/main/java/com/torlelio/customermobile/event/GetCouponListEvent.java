/*
 * Carries coupons as MembershipCard objects in an ArrayList, stored by reference with no null or
 * empty check.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MembershipCard;

import java.util.ArrayList;

public class GetCouponListEvent {
    private ArrayList<MembershipCard> couponArrayList;

    public GetCouponListEvent(ArrayList<MembershipCard> couponArrayList) {
        this.couponArrayList = couponArrayList;
    }

    public ArrayList<MembershipCard> getCouponArrayList() {
        return couponArrayList;
    }
}

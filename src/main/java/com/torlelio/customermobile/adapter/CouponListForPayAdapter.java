/*
 * Adds nothing to MembershipCardAdapter; all row binding comes from it.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;

/**
 * Binds the coupons offered when paying; invalid coupons are shown in grey.
 */
public class CouponListForPayAdapter extends MembershipCardAdapter {

    public CouponListForPayAdapter(Context context) {
        super(context);
    }
}

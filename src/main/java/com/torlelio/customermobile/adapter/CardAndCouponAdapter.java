/*
 * Adds nothing to MembershipCardAdapter; all row binding comes from it.
 */
package com.torlelio.customermobile.adapter;

import android.content.Context;

/**
 * Binds the customer's cards and coupons together in one list; invalid ones are shown in grey.
 */
public class CardAndCouponAdapter extends MembershipCardAdapter {

    public CardAndCouponAdapter(Context context) {
        super(context);
    }
}

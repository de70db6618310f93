/*
 * Carries two independent flags: whether a red envelope dialog should show and whether a coupon
 * was already obtained.
 */
package com.torlelio.customermobile.event;

public class CheckIfGetCouponFromOrderEvent {
    private boolean isShowRedEnvelopeDialog;
    private boolean hasGetCoupon;

    /**
     * No combination is rejected; both flags are stored exactly as passed.
     */
    public CheckIfGetCouponFromOrderEvent(boolean isShowRedEnvelopeDialog, boolean hasGetCoupon) {
        this.isShowRedEnvelopeDialog = isShowRedEnvelopeDialog;
        this.hasGetCoupon = hasGetCoupon;
    }

    public boolean isHasGetCoupon() {
        return hasGetCoupon;
    }

    public boolean isShowRedEnvelopeDialog() {
        return isShowRedEnvelopeDialog;
    }
}

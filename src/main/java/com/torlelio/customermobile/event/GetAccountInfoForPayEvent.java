/*
 * Packs four payment-related values: a card id, an expired-card flag, a first-time flag and an
 * integer stop-insurance marker.
 */
package com.torlelio.customermobile.event;

/**
 * 获取到用户账户信息
 */
public class GetAccountInfoForPayEvent {
    private int cardId;
    private boolean hasExpiredCard;
    private boolean isFirst;
    private int stopInsurance;//停保标志

    /**
     * Nothing is validated; two booleans and two ints sit side by side here, so callers must keep
     * the order cardId, hasExpiredCard, isFirst, stopInsurance.
     */
    public GetAccountInfoForPayEvent(int cardId, boolean hasExpiredCard,boolean isFirst,int stopInsurance) {
        this.cardId = cardId;
        this.hasExpiredCard = hasExpiredCard;
        this.isFirst = isFirst;
        this.stopInsurance = stopInsurance;
    }

    public int getCardId() {
        return cardId;
    }

    public boolean isHasExpiredCard() {
        return hasExpiredCard;
    }
    
    public boolean isFirst() {
        return isFirst;
    }
    
    public int getStopInsurance() {
        return stopInsurance;
    }
}

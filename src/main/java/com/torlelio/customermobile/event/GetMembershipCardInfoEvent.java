/*
 * Carries one MembershipCard, stored by reference and returned unchanged by getCard.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MembershipCard;

/**
 * 获取一个会员卡信息
 */
public class GetMembershipCardInfoEvent {
    private MembershipCard card;

    public GetMembershipCardInfoEvent(MembershipCard card) {
        this.card = card;
    }

    public MembershipCard getCard() {
        return card;
    }
}

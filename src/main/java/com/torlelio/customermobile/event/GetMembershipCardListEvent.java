/*
 * Carries an ArrayList of MembershipCard objects; the getter returns the very list given to the
 * constructor.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MembershipCard;

import java.util.ArrayList;

/**
 * 获取会员卡列表
 */
public class GetMembershipCardListEvent {
    private ArrayList<MembershipCard> cardList;

    public GetMembershipCardListEvent(ArrayList<MembershipCard> cardList) {
        this.cardList = cardList;
    }

    public ArrayList<MembershipCard> getCardList() {
        return cardList;
    }
}

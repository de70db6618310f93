/*
 * Carries a list of MemberCard objects; the constructor parameter cardList is stored into
 * memberCardList by reference.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MemberCard;

import java.util.ArrayList;

public class GetExpiredCardListEvent {
    private ArrayList<MemberCard> memberCardList;
    public GetExpiredCardListEvent( ArrayList<MemberCard> cardList){
        this.memberCardList = cardList;
    }

    public ArrayList<MemberCard> getMemberCardList() {
        return memberCardList;
    }
}

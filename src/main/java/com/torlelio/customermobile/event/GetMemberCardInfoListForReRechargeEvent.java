/*
 * Same single MemberCard list shape as GetMemberCardInfoListEvent; the separate class lets the two
 * results be told apart by type.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MemberCard;

import java.util.ArrayList;

public class GetMemberCardInfoListForReRechargeEvent {

    private ArrayList<MemberCard> memberCardList;

    public GetMemberCardInfoListForReRechargeEvent( ArrayList<MemberCard> memberCardList){
        this.memberCardList = memberCardList;
    }

    public ArrayList<MemberCard> getMemberCardList() {
        return memberCardList;
    }
}

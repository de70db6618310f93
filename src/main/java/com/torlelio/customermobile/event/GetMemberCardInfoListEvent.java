/*
 * Holds an ArrayList of MemberCard objects, stored by reference with no check for null or empty
 * input.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MemberCard;

import java.util.ArrayList;

public class GetMemberCardInfoListEvent {
    private ArrayList<MemberCard> memberCardList;
    public GetMemberCardInfoListEvent( ArrayList<MemberCard> memberCardList){
        this.memberCardList = memberCardList;
    }

    public ArrayList<MemberCard> getMemberCardList() {
        return memberCardList;
    }
}

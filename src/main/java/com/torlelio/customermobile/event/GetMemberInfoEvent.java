/*
 * Bundles a VIP-expired flag, a VIP flag and a MemberCard list, all fixed at construction with the
 * list kept by reference.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MemberCard;

import java.util.ArrayList;

/**
 * 获取用户服务卡信息
 */
public class GetMemberInfoEvent {
    private boolean isVipExpire;
    private boolean isVip;
    private ArrayList<MemberCard> memberCardList;

    /**
     * Parameter order is isVipExpire then isVip, both boolean, so swapping them compiles silently;
     * no combination of the two is rejected.
     */
    public GetMemberInfoEvent(boolean isVipExpire, boolean isVip, ArrayList<MemberCard> memberCards) {
        this.isVipExpire = isVipExpire;
        this.isVip = isVip;
        this.memberCardList = memberCards;
    }

    public boolean isVipExpire() {
        return isVipExpire;
    }

    public boolean isVip() {
        return isVip;
    }

    public ArrayList<MemberCard> getMemberCardList() {
        return memberCardList;
    }
}

/*
 * Carries a list of MemberCardInfo items; the caller's reference is stored as given and returned
 * unchanged.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MemberCardInfo;
import java.util.List;

public class MemberCardsEvent {

    private List<MemberCardInfo> cards;

    public MemberCardsEvent(List<MemberCardInfo> cards) {
        this.cards = cards;
    }

    public List<MemberCardInfo> getCards() {
        return cards;
    }
}

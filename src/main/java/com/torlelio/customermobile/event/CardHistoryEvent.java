/*
 * Carries an ArrayList of MembershipCard objects; both the constructor and the getter require the
 * concrete ArrayList type.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MembershipCard;
import java.util.ArrayList;

public class CardHistoryEvent {

    private ArrayList<MembershipCard> cards;

    public CardHistoryEvent(ArrayList<MembershipCard> cards) {
        this.cards = cards;
    }

    public ArrayList<MembershipCard> getCards() {
        return cards;
    }
}

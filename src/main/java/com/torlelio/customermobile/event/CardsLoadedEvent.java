/*
 * Holds the loaded MembershipCard ArrayList by reference, so callers sharing that list see each
 * other's edits.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MembershipCard;
import java.util.ArrayList;

public class CardsLoadedEvent {

    private ArrayList<MembershipCard> cards;

    public CardsLoadedEvent(ArrayList<MembershipCard> cards) {
        this.cards = cards;
    }

    public ArrayList<MembershipCard> getCards() {
        return cards;
    }
}

/*
 * Carries an account balance together with the membership cards; both are fixed at construction,
 * since the class has no setters.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.MembershipCard;
import java.util.List;

public class AccountBalanceEvent {

    private double balance;

    /**
     * Kept as passed in, so later changes to the caller's list show through here.
     */
    private List<MembershipCard> membershipCards;

    public AccountBalanceEvent(double balance, List<MembershipCard> membershipCards) {
        this.balance = balance;
        this.membershipCards = membershipCards;
    }

    public double getBalance() {
        return balance;
    }

    public List<MembershipCard> getMembershipCards() {
        return membershipCards;
    }
}

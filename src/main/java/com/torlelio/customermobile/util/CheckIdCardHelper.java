/*
 * Holds a card number and, on each validate call, builds an IdCardValidator for it and returns its
 * isValid result.
 */
package com.torlelio.customermobile.util;

/**
 * Identity card number check of the registration screens; the rules are IdCardValidator's.
 */
public class CheckIdCardHelper {

    private final String cardNo;

    public CheckIdCardHelper(String cardNo) {
        this.cardNo = cardNo;
    }

    public boolean validate() {
        return new IdCardValidator(cardNo).isValid();
    }
}

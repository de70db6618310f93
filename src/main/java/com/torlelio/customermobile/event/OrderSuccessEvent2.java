/*
 * Wraps one attentions string, stored as given with no null check, and returned unchanged.
 */
package com.torlelio.customermobile.event;

public class OrderSuccessEvent2 {

    private String attentions;

    public OrderSuccessEvent2(String attentions) {
        this.attentions = attentions;
    }

    public String getAttentions() {
        return attentions;
    }
}

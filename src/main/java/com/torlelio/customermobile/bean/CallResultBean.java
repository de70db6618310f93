/*
 * Wraps one CallBean that holds a canCall flag and a number string, and item is null until setItem
 * is called.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class CallResultBean implements Serializable {

    private CallBean item;

    public CallBean getItem() {
        return item;
    }

    public void setItem(CallBean item) {
        this.item = item;
    }

    /**
     * An inner class, not static. Each instance therefore holds a reference to an enclosing
     * CallResultBean and can only be created through one, and serializing a CallBean also
     * serializes that outer instance.
     */
    public class CallBean implements Serializable {
        private boolean canCall;
        private String number;

        public String getNumber() {
            return number;
        }

        public boolean isCanCall() {
            return canCall;
        }

        public void setCanCall(boolean canCall) {
            this.canCall = canCall;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}

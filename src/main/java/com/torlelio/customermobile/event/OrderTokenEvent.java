/*
 * Holds one token string, set once by the constructor and never altered.
 */
package com.torlelio.customermobile.event;

public class OrderTokenEvent {

    private String token;

    public OrderTokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

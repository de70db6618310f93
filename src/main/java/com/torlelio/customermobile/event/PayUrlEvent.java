/*
 * Holds one url string exactly as passed, with no validation.
 */
package com.torlelio.customermobile.event;

public class PayUrlEvent {

    private String url;

    public PayUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

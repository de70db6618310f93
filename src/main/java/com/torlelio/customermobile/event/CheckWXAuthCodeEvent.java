/*
 * Holds an authorization code string, passed in once and returned unchanged by its getter.
 */
package com.torlelio.customermobile.event;

public class CheckWXAuthCodeEvent {
    private String authCode;

    public CheckWXAuthCodeEvent(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}

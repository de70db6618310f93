/*
 * Carries one agreement text string, set once by the constructor.
 */
package com.torlelio.customermobile.event;

public class AgreementEvent {

    private String text;

    public AgreementEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

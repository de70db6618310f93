/*
 * Carries one keyword string, stored exactly as given, null included.
 */
package com.torlelio.customermobile.event;

public class KeywordChangedEvent {

    private String keyword;

    public KeywordChangedEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}

/*
 * Carries a single keyword string, fixed in the constructor.
 */
package com.torlelio.customermobile.event;

public class KeywordEvent {

    private String keyword;

    public KeywordEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}

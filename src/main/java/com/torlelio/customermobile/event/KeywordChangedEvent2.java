/*
 * Carries one keyword string, read through either of two getters.
 */
package com.torlelio.customermobile.event;

public class KeywordChangedEvent2 {

    private String keyword;

    public KeywordChangedEvent2(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Returns the keyword field, the same value as getKeyword.
     */
    public String getCategoryKey() {
        return keyword;
    }
}

/*
 * Carries one string payload named data, fixed at construction.
 */
package com.torlelio.customermobile.event;

public class CommentSubmitEvent {

    private String data;

    public CommentSubmitEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}

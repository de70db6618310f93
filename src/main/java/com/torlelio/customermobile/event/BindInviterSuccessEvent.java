/*
 * Both strings are set only by the constructor and exposed through plain getters, and null is
 * allowed for either.
 */
package com.torlelio.customermobile.event;

/**
 * Carries the inviter's name and title read from the bind reply.
 */
public class BindInviterSuccessEvent {
    private String name;
    private String title;

    public BindInviterSuccessEvent(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Holds one User by reference; the getter returns that same instance, so any later change to it is
 * visible to every reader.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.User;

/**
 * Carries the current user once it is loaded, from the cache or from the server.
 */
public class UserInfoLoadedEvent {
    private User user;

    public UserInfoLoadedEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}

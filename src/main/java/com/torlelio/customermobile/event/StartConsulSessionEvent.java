/*
 * Read-only wrapper around an int session id that the constructor sets once.
 */
package com.torlelio.customermobile.event;

public class StartConsulSessionEvent {

    private int sessionId;

    public StartConsulSessionEvent(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionId() {
        return sessionId;
    }
}

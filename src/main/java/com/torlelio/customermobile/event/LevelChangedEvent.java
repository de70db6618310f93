/*
 * Carries one int level, set once in the constructor.
 */
package com.torlelio.customermobile.event;

public class LevelChangedEvent {

    private int level;

    public LevelChangedEvent(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}

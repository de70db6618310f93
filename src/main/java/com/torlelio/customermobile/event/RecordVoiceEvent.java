/*
 * Stores one content string as passed; the constructor does not validate it or check it for null
 * or emptiness.
 */
package com.torlelio.customermobile.event;

/**
 * Carries the recorded voice file returned by the sound recorder.
 */
public class RecordVoiceEvent {
    private String content;

    public RecordVoiceEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.LiveMessage;

import java.util.List;

/**
 * Carries an online count, a batch of LiveMessage items and a flag telling the receiver whether to
 * scroll to the bottom.
 */
public class LiveMessageListEvent {

    private int onlineCount;

    private List<LiveMessage> messages;

    private boolean scrollToBottom;

    public LiveMessageListEvent(int onlineCount, List<LiveMessage> messages, boolean scrollToBottom) {
        this.onlineCount = onlineCount;
        this.messages = messages;
        this.scrollToBottom = scrollToBottom;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public List<LiveMessage> getMessages() {
        return messages;
    }

    /**
     * This boolean getter is named shouldScrollToBottom, unlike isScrollToBottom in
     * LiveMessageReloadEvent, so callers must use this exact name.
     */
    public boolean shouldScrollToBottom() {
        return scrollToBottom;
    }
}

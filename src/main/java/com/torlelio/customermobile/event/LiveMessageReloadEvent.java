/*
 * Same three-part shape as LiveMessageListEvent, but the int is named hotNum and the flag getter
 * is isScrollToBottom.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.LiveMessage;
import java.util.List;

public class LiveMessageReloadEvent {

    /**
     * Stored exactly as given; nothing here ties it to the size of the message list.
     */
    private int hotNum;
    private List<LiveMessage> messages;
    private boolean scrollToBottom;

    public LiveMessageReloadEvent(int hotNum, List<LiveMessage> messages, boolean scrollToBottom) {
        this.hotNum = hotNum;
        this.messages = messages;
        this.scrollToBottom = scrollToBottom;
    }

    public int getHotNum() {
        return hotNum;
    }

    public List<LiveMessage> getMessages() {
        return messages;
    }

    public boolean isScrollToBottom() {
        return scrollToBottom;
    }
}

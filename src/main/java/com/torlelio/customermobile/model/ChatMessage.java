/*
 * Mutable holder for one chat message: its text, send time, type code and an extra data string.
 * Values are stored and returned as given, with no parsing or checks.
 */
package com.torlelio.customermobile.model;

import java.util.Date;

/**
 * 会话中的一条消息
 */
public class ChatMessage {

    private String content;
    private Date sendTime;
    private int type;
    private String data;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getSendTime() {
        // The stored Date object itself is returned, so a caller that changes it changes this
        // message's time.
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

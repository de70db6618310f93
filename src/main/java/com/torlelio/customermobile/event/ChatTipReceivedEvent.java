/*
 * Wraps a chat tip record with an integer status code; unlike most holders here, both values stay
 * changeable through setters after construction.
 */
package com.torlelio.customermobile.event;

import com.yihucustomer.dao.TalkDetail;

public class ChatTipReceivedEvent {

    int statusCode;

    TalkDetail tip;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * With this constructor, statusCode keeps the int default of 0.
     */
    public ChatTipReceivedEvent(TalkDetail chatTip){
        tip = chatTip;
    }

    public ChatTipReceivedEvent(int statusCode,TalkDetail chatTip){
        this.statusCode = statusCode;
        tip = chatTip;
    }

    public TalkDetail getTip() {
        return tip;
    }

    public void setTip(TalkDetail tip) {
        this.tip = tip;
    }
}

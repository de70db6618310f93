/*
 * Holds one outgoing chat message in the send queue. The local message id, the doctor, the content
 * and the type are fixed in the constructor. sendBody, timeStamp and sendMessageId are set later
 * as sending goes on.
 */
package com.torlelio.customermobile.model.chat;

import android.content.Context;

/**
 * 发送队列中的一条消息。type：1 文字，2 图片，3 语音；图片和语音先上传，
 * 上传后的路径存为 sendBody 再发出
 */
public class SendMessage {

    private long id;            //本地消息id（TalkDetail）
    private int doctorId;
    private String content;
    private int type;
    /**
     * Null until setSendBody is called; timeStamp stays 0 and sendMessageId stays null until their
     * setters run.
     */
    private String sendBody;
    private long timeStamp;
    private String sendMessageId;//发出的消息包id

    public SendMessage(Context context, long id, int doctorId, String content, int type) {
        this.id = id;
        this.doctorId = doctorId;
        this.content = content;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getSendBody() {
        return sendBody;
    }

    public void setSendBody(String sendBody) {
        this.sendBody = sendBody;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSendMessageId() {
        return sendMessageId;
    }

    public void setSendMessageId(String sendMessageId) {
        this.sendMessageId = sendMessageId;
    }
}

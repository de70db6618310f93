/*
 * Holds one chat session with a doctor as plain fields that callers set and read through
 * accessors. Nothing here parses JSON, so a caller fills the session field by field.
 */
package com.torlelio.customermobile.model;

import java.util.Date;
import java.util.List;

/**
 * 与医生的会话
 */
public class ChatSession {

    private int sessionId;
    private int doctorId;
    private String doctorName;
    private String avatar;
    private String doctorTitle;
    private String doctorDepartment;
    /**
     * The field is named isFree, but it is exposed as isFree() and setFree(), the usual bean
     * pairing for a boolean property.
     */
    private boolean isFree;
    /**
     * The Date is stored and returned by reference, so changing the object returned by
     * getEndTime() also changes this session's end time.
     */
    private Date endTime;
    /**
     * Holds whatever list setMessages received, and getMessages returns that same list, so adding
     * a message through either reference changes both holders.
     */
    private List<ChatMessage> messages;

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getDoctorDepartment() {
        return doctorDepartment;
    }

    public void setDoctorDepartment(String doctorDepartment) {
        this.doctorDepartment = doctorDepartment;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }
}

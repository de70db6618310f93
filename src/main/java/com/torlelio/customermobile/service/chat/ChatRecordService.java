/*
 * Wraps SessionService for chat sessions keyed by doctor id. prepareSession looks the session up
 * first and only inserts a blank ChatSession when none exists, so repeated calls never overwrite a
 * stored name, avatar or message history. It then always clears the unread count, whether the
 * session was new or not.
 */
package com.torlelio.customermobile.service.chat;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.model.ChatSession;
import com.torlelio.customermobile.service.logic.SessionService;
import com.torlelio.customermobile.service.logic.SessionService_;
import com.yihucustomer.dao.TalkSession;

import java.util.ArrayList;
import java.util.Date;

/**
 * Local chat records of a doctor session (the AI assistant uses doctor id -10086), kept through
 * SessionService in the greenDAO database.
 */
public class ChatRecordService {

    /**
     * Resolved once per instance from the application context, so it does not depend on any
     * Activity.
     */
    private final SessionService sessionService = SessionService_.getInstance_(ApplicationContext.getAppContext());

    /** The stored session with the doctor, or null when there is none. */
    public TalkSession getSession(int doctorId) {
        return sessionService.getTalkSession(doctorId);
    }

    public void saveSession(ChatSession session) {
        sessionService.saveUpdateSession(session);
    }

    /**
     * Makes sure a session with the doctor is stored before its chat opens, and clears its unread
     * count. The caller passes the logged-in user's id (0 when logged out); it is not stored.
     */
    public void prepareSession(int doctorId, int patientId) {
        if (getSession(doctorId) == null) {
            ChatSession session = new ChatSession();
            session.setDoctorId(doctorId);
            session.setDoctorName("");
            session.setAvatar("");
            session.setDoctorTitle("");
            session.setDoctorDepartment("");
            // The blank session gets the current time as its end time and an empty message list.
            session.setEndTime(new Date());
            session.setMessages(new ArrayList<>());
            saveSession(session);
        }
        sessionService.clearSessionUnread(doctorId);
    }
}

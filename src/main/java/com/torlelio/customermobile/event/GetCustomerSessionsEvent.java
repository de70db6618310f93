/*
 * Carries a list of ConsultSession objects; an empty or null list passes through unchanged, so
 * receivers see exactly what was passed.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.chat.ConsultSession;

import java.util.ArrayList;

/**
 * 获取对话列表
 */
public class GetCustomerSessionsEvent {
    private ArrayList<ConsultSession> consultSessions;

    public GetCustomerSessionsEvent(ArrayList<ConsultSession> consultSessions) {
        this.consultSessions = consultSessions;
    }

    public ArrayList<ConsultSession> getConsultSessions() {
        return consultSessions;
    }
}

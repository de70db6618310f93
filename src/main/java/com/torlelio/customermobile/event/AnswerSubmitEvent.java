/*
 * Carries the int id of an answer, set once in the constructor.
 */
package com.torlelio.customermobile.event;

public class AnswerSubmitEvent {

    private int answerId;

    public AnswerSubmitEvent(int answerId) {
        this.answerId = answerId;
    }

    public int getAnswerId() {
        return answerId;
    }
}

/*
 * Carries the int id of one question, fixed at construction.
 */
package com.torlelio.customermobile.event;

public class QuestionCreatedEvent {

    private int questionId;

    public QuestionCreatedEvent(int questionId) {
        this.questionId = questionId;
    }

    public int getQuestionId() {
        return questionId;
    }
}

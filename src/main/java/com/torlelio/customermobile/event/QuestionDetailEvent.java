/*
 * Wraps one DiseaseQuestion by reference; the getter returns the same instance the constructor
 * received, with no copy and no null check.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.DiseaseQuestion;

public class QuestionDetailEvent {

    private DiseaseQuestion question;

    public QuestionDetailEvent(DiseaseQuestion question) {
        this.question = question;
    }

    public DiseaseQuestion getQuestion() {
        return question;
    }
}

/*
 * Carries a list of DiseaseQuestion items; the constructor stores the caller's reference, and
 * getQuestions returns it unchanged.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.DiseaseQuestion;
import java.util.List;

public class MyQuestionsLoadedEvent {

    private List<DiseaseQuestion> questions;

    public MyQuestionsLoadedEvent(List<DiseaseQuestion> questions) {
        this.questions = questions;
    }

    public List<DiseaseQuestion> getQuestions() {
        return questions;
    }
}

/*
 * Holds a list of DiseaseQuestion, where QuestionListEvent holds answers; the reference is kept as
 * given, with no copy and no null check.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.DiseaseQuestion;
import java.util.List;

public class QuestionListEvent2 {

    private List<DiseaseQuestion> questions;

    public QuestionListEvent2(List<DiseaseQuestion> questions) {
        this.questions = questions;
    }

    public List<DiseaseQuestion> getQuestions() {
        return questions;
    }
}

/*
 * Wraps a list of QuestionAnswer items by reference; the list is neither copied nor checked, so a
 * null or empty list reaches the reader unchanged.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.QuestionAnswer;
import java.util.List;

public class QuestionListEvent {

    private List<QuestionAnswer> answers;

    public QuestionListEvent(List<QuestionAnswer> answers) {
        this.answers = answers;
    }

    public List<QuestionAnswer> getAnswers() {
        return answers;
    }
}

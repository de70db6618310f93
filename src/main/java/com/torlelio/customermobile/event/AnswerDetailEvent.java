/*
 * Wraps one QuestionAnswer; the getter returns the same object the constructor was given, null
 * included.
 */
package com.torlelio.customermobile.event;

import com.torlelio.customermobile.model.QuestionAnswer;

public class AnswerDetailEvent {

    private QuestionAnswer answer;

    public AnswerDetailEvent(QuestionAnswer answer) {
        this.answer = answer;
    }

    public QuestionAnswer getAnswer() {
        return answer;
    }
}

/*
 * Keeps a score and a comment that are fixed at construction; no range check is made on the score,
 * and the comment may be null.
 */
package com.torlelio.customermobile.event;

/**
 * Carries an order's assessment: the star score and the comment text.
 */
public class GetAssessmentEvent {
    private int score;
    private String comment;

    public GetAssessmentEvent(int score, String comment) {
        this.score = score;
        this.comment = comment;
    }

    public int getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }
}

/*
 * Carries one int grade id, fixed at construction.
 */
package com.torlelio.customermobile.event;

public class GradeChangedEvent {

    private int gradeId;

    public GradeChangedEvent(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getGradeId() {
        return gradeId;
    }
}

/*
 * Holds a single case id string, fixed at construction and exposed by one getter.
 */
package com.torlelio.customermobile.event;

public class SaveCasebookSuccessEvent {

    private String caseId;

    public SaveCasebookSuccessEvent(String caseId) {
        this.caseId = caseId;
    }

    public String getCaseId() {
        return caseId;
    }

}

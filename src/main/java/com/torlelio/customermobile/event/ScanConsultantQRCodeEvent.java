/*
 * Carries one int consultant id set at construction; the class does no range checking on it.
 */
package com.torlelio.customermobile.event;

public class ScanConsultantQRCodeEvent {

    private int consultantId;

    public ScanConsultantQRCodeEvent(int consultantId) {
        this.consultantId = consultantId;
    }

    public int getConsultantId() {
        return consultantId;
    }

}

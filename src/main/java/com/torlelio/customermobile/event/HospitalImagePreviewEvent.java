/*
 * Carries one int position; no bounds check is made on it here.
 */
package com.torlelio.customermobile.event;

public class HospitalImagePreviewEvent {

    private int position;

    public HospitalImagePreviewEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

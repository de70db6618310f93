// Stand-in for the product's own plugin module (not in the first commit).
package com.torlelio.plugin.event;

/**
 * Posted on the EventBus by the plugin. A payment step fills result/data (and the patient id of
 * the registration it paid for); the photo preview fills path with the photo the user removed.
 */
public class PayResultEvent {

    private String result;
    private String data;
    private String path;
    private int patientId;

    public PayResultEvent(String result, String data, int patientId) {
        this.result = result;
        this.data = data;
        this.patientId = patientId;
    }

    public PayResultEvent(String path) {
        this.path = path;
    }

    public String getResult() {
        return result;
    }

    public String getData() {
        return data;
    }

    public String getPath() {
        return path;
    }

    public int getPatientId() {
        return patientId;
    }
}

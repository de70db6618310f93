/*
 * Carries four values set once: two enable flags, a source number string and an auto-order flag,
 * each returned by its own getter.
 */
package com.torlelio.customermobile.event;

public class GrabAvailabilityEvent {

    private boolean grabMonitorEnabled;
    private boolean grabThirdEnabled;
    private String sourceNo;
    private boolean autoOrderSupported;

    /**
     * Argument order matters: the first two parameters are both boolean, so swapping them still
     * compiles and silently changes meaning.
     */
    public GrabAvailabilityEvent(boolean grabMonitorEnabled, boolean grabThirdEnabled, String sourceNo, boolean autoOrderSupported) {
        this.grabMonitorEnabled = grabMonitorEnabled;
        this.grabThirdEnabled = grabThirdEnabled;
        this.sourceNo = sourceNo;
        this.autoOrderSupported = autoOrderSupported;
    }

    public boolean isGrabMonitorEnabled() {
        return grabMonitorEnabled;
    }

    public boolean isGrabThirdEnabled() {
        return grabThirdEnabled;
    }

    public String getSourceNo() {
        return sourceNo;
    }

    public boolean isAutoOrderSupported() {
        return autoOrderSupported;
    }
}

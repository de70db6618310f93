/*
 * Carries two independent flags fixed at construction: whether a notification happened and whether
 * an invite should be shown.
 */
package com.torlelio.customermobile.event;

public class CallStatusEvent {

    private boolean notified;

    private boolean showInvite;

    public CallStatusEvent(boolean notified, boolean showInvite) {
        this.notified = notified;
        this.showInvite = showInvite;
    }

    public boolean isNotified() {
        return notified;
    }

    public boolean shouldShowInvite() {
        return showInvite;
    }
}

/*
 * Carries one boolean, guardianRequired, set in the constructor and read back through
 * isGuardianRequired.
 */
package com.torlelio.customermobile.event;

public class GuardianVisibilityEvent {

    private boolean guardianRequired;

    public GuardianVisibilityEvent(boolean guardianRequired) {
        this.guardianRequired = guardianRequired;
    }

    public boolean isGuardianRequired() {
        return guardianRequired;
    }
}

/*
 * Declares one no-argument hook; each implementer decides what reloading means for its screen.
 */
package com.torlelio.customermobile.dialog;

/**
 * Told to reload the visit data it shows once the member center reports a change.
 */
public interface VisitRefreshCallback {
    void refresh();
}

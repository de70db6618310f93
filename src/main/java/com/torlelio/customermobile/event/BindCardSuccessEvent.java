/*
 * Stateless marker type; only its class carries meaning.
 */
package com.torlelio.customermobile.event;

public class BindCardSuccessEvent {

    public BindCardSuccessEvent() {
    }
}

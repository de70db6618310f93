/*
 * Fieldless event type; its class alone is the whole message.
 */
package com.torlelio.customermobile.event;

public class SmackConflictEvent {
}

/*
 * Stateless marker type with no fields; its class alone carries meaning.
 */
package com.torlelio.customermobile.event;

public class CancelPayEvent {
}

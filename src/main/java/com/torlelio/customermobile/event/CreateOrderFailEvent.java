/*
 * Marker type with no fields; the class itself is the whole payload.
 */
package com.torlelio.customermobile.event;

public class CreateOrderFailEvent {

}

/*
 * Marker type with no state; receivers can tell it apart only by its class.
 */
package com.torlelio.customermobile.event;

public class CancelSellerOrderEvent {
}

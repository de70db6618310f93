/*
 * Marker type with no data; receivers can tell it apart only by class.
 */
package com.torlelio.customermobile.event;

public class ShowNoAccessProxyOrderEvent {
}

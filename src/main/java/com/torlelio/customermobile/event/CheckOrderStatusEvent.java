/*
 * Empty marker type; no data travels with it, only its class.
 */
package com.torlelio.customermobile.event;

public class CheckOrderStatusEvent {
}

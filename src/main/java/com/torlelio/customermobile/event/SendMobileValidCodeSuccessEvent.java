/*
 * Fieldless marker type whose only information is its class identity.
 */
package com.torlelio.customermobile.event;

public class SendMobileValidCodeSuccessEvent {
}

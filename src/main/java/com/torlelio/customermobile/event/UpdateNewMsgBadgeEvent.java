/*
 * No fields or methods; the class type is the only signal it carries.
 */
package com.torlelio.customermobile.event;

public class UpdateNewMsgBadgeEvent {
}

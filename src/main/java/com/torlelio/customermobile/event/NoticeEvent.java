/*
 * Holds no fields, so receiving one tells only that it happened.
 */
package com.torlelio.customermobile.event;

public class NoticeEvent {
}

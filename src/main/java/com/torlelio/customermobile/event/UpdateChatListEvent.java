/*
 * Payload-free marker; receiving an instance is itself the entire notification.
 */
package com.torlelio.customermobile.event;

public class UpdateChatListEvent {
}

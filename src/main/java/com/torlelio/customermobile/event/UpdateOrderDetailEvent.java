/*
 * Signal-only class: instances carry nothing beyond their runtime type.
 */
package com.torlelio.customermobile.event;

public class UpdateOrderDetailEvent {
}

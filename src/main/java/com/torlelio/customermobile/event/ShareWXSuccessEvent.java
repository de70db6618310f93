/*
 * Stateless marker class with no fields, constructor or methods beyond Object's.
 */
package com.torlelio.customermobile.event;

public class ShareWXSuccessEvent {
}

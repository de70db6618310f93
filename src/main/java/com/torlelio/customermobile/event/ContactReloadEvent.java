/*
 * Payload-free signal; receivers must reload the contacts from their own source.
 */
package com.torlelio.customermobile.event;

public class ContactReloadEvent {
}

/*
 * Carries no fields; an instance signals purely by being this type.
 */
package com.torlelio.customermobile.event;

public class SetPasswordSuccessEvent {
}

/*
 * Empty marker type with no payload; only its class matters to receivers.
 */
package com.torlelio.customermobile.event;

public class UpdatePatientInfoEvent {
}

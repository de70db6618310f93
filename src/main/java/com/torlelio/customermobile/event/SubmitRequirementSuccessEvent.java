/*
 * Empty class used as a signal; it holds no payload whatsoever.
 */
package com.torlelio.customermobile.event;

public class SubmitRequirementSuccessEvent {
}

package com.torlelio.customermobile.event;

/**
 * A video or live playback was stopped.
 */
public class StopPlaybackEvent {
}

package com.torlelio.customermobile.event;

/**
 * Holds no data; the class alone is the signal that a city was chosen.
 */
public class CitySelectedEvent {
}

package com.torlelio.customermobile.event;

/**
 * The current city (LocationUtils) was switched; receivers read the new city from LocationUtils.
 */
public class CityChangedEvent3 {
}

package com.torlelio.customermobile.event;

/**
 * Posted when an order changed state; the pages showing orders reload on it.
 */
public class OrderRefreshEvent2 {
}
